/*
 * Callback HotelListPresenter uses to deliver a successfully loaded hotel list.
 */
package com.app.sportydy.hotel.view

import com.app.sportydy.function.hotel.bean.HotelListData
import com.hammera.common.baseUI.BaseView

interface HotelListView : BaseView {

    fun showHotelList(data: HotelListData)

}
