/*
 * Screen side of golf booking: city groups keyed by letter for the picker, and the search results,
 * which may be null.
 */
package com.app.sportydy.mvp.shopping.golf.view

import com.app.sportydy.custom.view.citypicker.model.City
import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.hammera.common.baseUI.BaseView

interface GolfBookingView : BaseView {
    fun onCitiesLoaded(map: LinkedHashMap<String, List<City>>?)

    fun onGolfListLoaded(itemBeans: List<GolfSearchData.DataBean.ItemsBean>?)
}
