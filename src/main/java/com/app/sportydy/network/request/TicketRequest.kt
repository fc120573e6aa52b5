/*
 * Forwards the map unchanged to updateUserInfo, the same single call that TicketPaymentRequest
 * makes, and returns a nullable Observable.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class TicketRequest:BaseModel<SportyDyApi>() {
    fun updateUserInfo(params:Map<String,Any>): Observable<ResultData>? = getService()?.updateUserInfo(params)
}
