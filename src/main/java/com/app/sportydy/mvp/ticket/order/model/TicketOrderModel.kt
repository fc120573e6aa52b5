/*
 * Flight order requests: the user's passengers, the insurance list and order creation, each a
 * direct call on the SportyDyApi service. Every method returns null when the base model gives no
 * service, and the caller then gets no request.
 */
package com.app.sportydy.mvp.ticket.order.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.InsuranceData
import com.app.sportydy.function.ticket.bean.request.CreateTicketRequest
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class TicketOrderModel : BaseModel<SportyDyApi>() {
    fun getBoarderList(userId: Int): Observable<BoarderInfoData>? = getService()?.getFlightPassengers(userId)

    fun getInsuranceList(): Observable<InsuranceData>? = getService()?.getInsuranceList()

    fun createOrder(request: CreateTicketRequest): Observable<CreateOrderData>? = getService()?.createFlightOrder(request)
}
