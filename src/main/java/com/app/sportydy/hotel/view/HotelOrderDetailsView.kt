/*
 * Extra interface: HotelDetailPresenter delivers bookRoom results only to views implementing it.
 */
package com.app.sportydy.hotel.view

import com.app.sportydy.function.order.bean.HotelOrderDetailsData
import com.hammera.common.baseUI.BaseView

interface HotelOrderDetailsView : BaseView {
    fun showOrderDetails(data: HotelOrderDetailsData)
}
