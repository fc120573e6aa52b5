/*
 * Covers every server call of the flight order detail screen. These are the order detail, the
 * payment data, cancel and delete, refund apply and detail, and the search for and creation of
 * flight changes. Each method returns the request, or null when getService() yields no service.
 * Orders are keyed by their out-order number. Payment data uses the merged out-order number
 * instead.
 */
package com.app.sportydy.mvp.order.flight.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.order.bean.ChangeFlightData
import com.app.sportydy.function.order.bean.FlightOrderDetailsData
import com.app.sportydy.function.order.bean.RefundDetailData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

/** Model of the flight order detail screen. */
class FlightOrderDetailModel : BaseModel<SportyDyApi>() {
    fun getOrderDetail(outOrderNo: String): Observable<FlightOrderDetailsData>? = getService()?.getFlightOrderDetail(outOrderNo)
    /**
     * Takes the merged out-order number, not the single order's number.
     */
    fun getPaymentData(mergeOutOrderNo: String): Observable<CreateOrderData>? = getService()?.getPaymentData(mergeOutOrderNo)
    fun cancelOrder(outOrderNo: String): Observable<ResultData>? = getService()?.cancelFlightOrder(outOrderNo)
    fun deleteOrder(outOrderNo: String): Observable<ResultData>? = getService()?.deleteFlightOrder(outOrderNo)
    /**
     * The refund fields are sent as the given map, with no checks here.
     */
    fun applyRefund(params: Map<String, Any>): Observable<ResultData>? = getService()?.applyFlightRefund(params)
    fun getRefundDetail(outOrderNo: String): Observable<RefundDetailData>? = getService()?.getFlightRefundDetail(outOrderNo)
    /**
     * The map holds the search for change flights and is passed through unchanged.
     */
    fun getChangeFlights(params: Map<String, Any>): Observable<ChangeFlightData>? = getService()?.getFlightChangeList(params)
    /**
     * Cancel, delete, refund and change creation all answer with ResultData.
     */
    fun createChange(params: Map<String, Any>): Observable<ResultData>? = getService()?.createFlightChange(params)
}
