/*
 * Thin request layer for the hotel booking screen. Each method returns the matching SportyDyApi
 * request, or null when getService() yields no service.
 */
package com.app.sportydy.mvp.hotel.booking.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.hotel.bean.HotelCityData
import com.app.sportydy.function.hotel.bean.RecommendHotelData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class HotelBookingModel : BaseModel<SportyDyApi>() {
    /**
     * The position picks which ad list is returned; HotelBookingPresenter passes
     * HOTEL_BANNER_POSITION.
     */
    fun getBannerList(position: Int): Observable<BannerInfoData>? = getService()?.getBannerList(position)

    fun getRecommendHotels(): Observable<RecommendHotelData>? = getService()?.getRecommendHotels()

    fun getHotelCities(): Observable<HotelCityData>? = getService()?.getHotelCities()
}
