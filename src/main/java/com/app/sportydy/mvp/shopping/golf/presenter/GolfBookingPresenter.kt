/*
 * Serves the golf booking screen with the golf cities and the search results. groupCities regroups
 * the city response into letter buckets before the view sees it. A search hands over only the item
 * list, which may be null. An errno other than 0 reports errmsg, and a failed request reports the
 * exception message; each falls back to a fixed network-error text.
 */
package com.app.sportydy.mvp.shopping.golf.presenter

import com.app.sportydy.custom.view.citypicker.model.City
import com.app.sportydy.function.shopping.bean.GolfCityData
import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.app.sportydy.function.shopping.mvp.model.GolfBookingModel
import com.app.sportydy.mvp.shopping.golf.view.GolfBookingView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class GolfBookingPresenter : BasePresenter<GolfBookingModel, GolfBookingView>() {

    /**
     * The golf cities grouped for the city picker: the upper-case first letter of each pinyin,
     * letters in alphabetical order, cities in the server's order.
     */
    fun loadCities() {
        requestWithOptions(getModel()?.getGolfCities(), object : BaseObserver<GolfCityData?>() {
            override fun onNext(data: GolfCityData?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    getView()?.onCitiesLoaded(groupCities(data.data))
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun groupCities(cities: List<GolfCityData.City>?): LinkedHashMap<String, List<City>> {
        // A sorted map keeps the letter keys in string order while cities are added, so "#" sorts
        // before any upper-case letter.
        val groups = sortedMapOf<String, MutableList<City>>()
        cities?.forEach {
            // A null pinyin goes under "#". For example, the pinyin "aomen", "Beijing" and null
            // give the keys "#", "A", "B" in that order.
            val letter = it.pinyin?.take(1)?.uppercase() ?: "#"
            groups.getOrPut(letter) { mutableListOf() }.add(City(it.name, it.pinyin, it.code))
        }
        // The copy into a LinkedHashMap keeps the sorted key order and matches the view's type;
        // null cities give an empty map.
        return LinkedHashMap(groups)
    }

    /**
     * isRefresh: a new search (sort, city or first load) rather than a pull or a next page.
     */
    fun searchGolf(params: HashMap<String, Any>, isRefresh: Boolean) {
        requestWithOptions(getModel()?.searchGolf(params), object : BaseObserver<GolfSearchData?>() {
            override fun onNext(data: GolfSearchData?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    getView()?.onGolfListLoaded(data.data?.items)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
