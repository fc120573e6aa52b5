/*
 * Callback that receives one loaded flight change detail.
 */
package com.app.sportydy.mvp.order.flight.view

import com.app.sportydy.function.order.bean.ChangeDetailData
import com.hammera.common.baseUI.BaseView

interface FlightChangeDetailView : BaseView {
    fun showChangeDetail(data: ChangeDetailData)
}
