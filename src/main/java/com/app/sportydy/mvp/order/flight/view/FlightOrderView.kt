/*
 * Callbacks for the flight order detail screen. Every method has an empty default body, so an
 * implementer overrides only the events it uses and the others are silently ignored.
 */
package com.app.sportydy.mvp.order.flight.view

import com.app.sportydy.function.order.bean.ChangeFlightData
import com.app.sportydy.function.order.bean.FlightOrderDetailsData
import com.app.sportydy.function.order.bean.RefundDetailData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseView

interface FlightOrderView : BaseView {
    fun onOrderDetailLoaded(detail: FlightOrderDetailsData) {}
    /** refund applied or order deleted */
    fun onRefundSuccess(refundData: ResultData) {}
    fun onCancelSuccess(cancelData: ResultData) {}
    /**
     * The payment data can be null.
     */
    fun onPayOrderCreated(orderData: CreateOrderData?) {}
    fun onRefundDetailLoaded(data: RefundDetailData) {}
    /**
     * The list of change flights that can be offered.
     */
    fun onChangeFlightsLoaded(data: ChangeFlightData) {}
    /**
     * Called once a flight change has been created.
     */
    fun onChangeCreated(data: ResultData) {}
}
