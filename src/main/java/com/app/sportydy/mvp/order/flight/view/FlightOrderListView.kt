/*
 * Callbacks for the flight order list: the loaded list, a cancel, a delete and payment data.
 */
package com.app.sportydy.mvp.order.flight.view

import com.app.sportydy.function.order.bean.FlightOrderListData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseView

interface FlightOrderListView : BaseView {
    fun onOrderListLoaded(t: FlightOrderListData)
    fun onOrderCancelled(t: ResultData)
    fun onOrderDeleted(t: ResultData)
    /**
     * The payment data can be null, so the view must handle a missing answer.
     */
    fun onPayOrderCreated(data: CreateOrderData?)
}
