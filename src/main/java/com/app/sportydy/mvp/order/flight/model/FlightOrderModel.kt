/*
 * Server calls for the flight order list: a filtered list, payment data and cancel or delete of
 * one order. Each returns null when getService() yields no service.
 */
package com.app.sportydy.mvp.order.flight.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.order.bean.FlightOrderListData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class FlightOrderModel : BaseModel<SportyDyApi>() {
    /**
     * The filter and paging fields arrive as a map and are passed through unchanged.
     */
    fun getOrderList(params: Map<String, Any>): Observable<FlightOrderListData>? = getService()?.getFlightOrderList(params)
    /**
     * Keyed by the merged out-order number, as in the detail model.
     */
    fun getPaymentData(mergeOutOrderNo: String): Observable<CreateOrderData>? = getService()?.getPaymentData(mergeOutOrderNo)
    fun cancelOrder(outOrderNo: String): Observable<ResultData>? = getService()?.cancelFlightOrder(outOrderNo)
    fun deleteOrder(outOrderNo: String): Observable<ResultData>? = getService()?.deleteFlightOrder(outOrderNo)
}
