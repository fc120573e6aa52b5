package com.app.sportydy.hotel.view

import com.app.sportydy.custom.view.citypicker.model.City
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.hotel.bean.RecommendHotelData
import com.hammera.common.baseUI.BaseView

/**
 * Callbacks for the hotel booking screen: cities, recommended hotels and banners.
 */
interface HotelBookingView : BaseView {
    /**
     * Keys group the city lists given to the picker.
     */
    fun showCities(cities: Map<String, List<City>>)

    fun showRecommendHotels(data: RecommendHotelData)

    fun showBanners(data: BannerInfoData)
}
