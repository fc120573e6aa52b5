/*
 * Form callbacks from FillInTicketPresenter. onInsuranceLoaded is the only one called with null,
 * which it gets whenever the insurance list could not be loaded.
 */
package com.app.sportydy.mvp.ticket.order.view

import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.InsuranceData
import com.hammera.common.baseUI.BaseView

interface FillInTicketView : BaseView {
    fun onBoarderLoaded(data: BoarderInfoData?)

    fun onInsuranceLoaded(data: InsuranceData?)

    fun onOrderCreated(data: CreateOrderData?)
}
