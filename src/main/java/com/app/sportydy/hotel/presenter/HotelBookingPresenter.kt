/*
 * Loads three things for the hotel booking screen through HotelBookingModel: banners, recommended
 * hotels and the city list. Each result goes to a HotelBookingView callback. The city list is
 * first mapped to City objects and then grouped by groupCities. The three loads are independent
 * and can run in any order.
 */
package com.app.sportydy.hotel.presenter

import com.app.sportydy.custom.view.citypicker.model.City
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.hotel.bean.HotelCityData
import com.app.sportydy.function.hotel.bean.RecommendHotelData
import com.app.sportydy.hotel.view.HotelBookingView
import com.app.sportydy.mvp.hotel.booking.model.HotelBookingModel
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter
import java.util.LinkedHashMap

/** Banner position of the hotel booking page. */
const val HOTEL_BANNER_POSITION = 2

class HotelBookingPresenter : BasePresenter<HotelBookingModel, HotelBookingView>() {
    /**
     * Held only for the screen; none of the requests here read it. It can be changed only through
     * setHotelId.
     */
    var hotelId = 0
        private set

    fun setHotelId(id: Int) {
        hotelId = id
    }

    fun loadBanners() {
        // Banners are shown only when result is non-null. An empty answer or a failed request
        // shows nothing here and calls no onError.
        requestWithOptions(getModel()?.getBannerList(HOTEL_BANNER_POSITION), object : BaseObserver<BannerInfoData?>() {
            override fun onNext(data: BannerInfoData?) {
                if (data?.result != null) getView()?.showBanners(data)
            }
        })
    }

    fun loadRecommendHotels() {
        requestWithOptions(getModel()?.getRecommendHotels(), object : BaseObserver<RecommendHotelData?>() {
            override fun onNext(data: RecommendHotelData?) {
                // A null answer and a failed isSuccess() both report the server message, or the
                // fallback text when there is none.
                if (data != null && data.isSuccess()) getView()?.showRecommendHotels(data)
                else getView()?.onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun loadCities() {
        requestWithOptions(getModel()?.getHotelCities(), object : BaseObserver<HotelCityData?>() {
            override fun onNext(data: HotelCityData?) {
                // A failed or null city answer is dropped with no error callback, so the picker
                // keeps whatever it showed before.
                if (data != null && data.isSuccess()) {
                    getView()?.showCities(groupCities(data.result.map { City(it.name, it.pinyin, it.code) }))
                }
            }
        })
    }
}

/** Cities grouped under the upper-case first letter of their pinyin, groups in letter order. */
internal fun groupCities(cities: List<City>): LinkedHashMap<String, List<City>> {
    // The keys must end up in sorted order, so the sorted map is copied into a LinkedHashMap,
    // which keeps that insertion order.
    val groups = LinkedHashMap<String, List<City>>()
    // Cities with pinyin "beijing", "Shanghai" and "baoding" give B=[beijing, baoding] and
    // S=[Shanghai]; the group keeps the input order. An empty pinyin gives the key "", which sorts
    // before every letter.
    cities.groupBy { it.pinyin.take(1).uppercase() }.toSortedMap().forEach { (k, v) -> groups[k] = v }
    return groups
}
