/*
 * Callback through which HotelDetailPresenter delivers a successfully loaded hotel detail.
 */
package com.app.sportydy.hotel.view

import com.app.sportydy.function.hotel.bean.HotelDetailData
import com.hammera.common.baseUI.BaseView

interface HotelDetailView : BaseView {
    fun showHotelDetail(data: HotelDetailData)
}
