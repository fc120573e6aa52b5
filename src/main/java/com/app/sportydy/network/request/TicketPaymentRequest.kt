package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseModel

class TicketPaymentRequest:BaseModel<SportyDyApi>() {
    fun submitTicket(params:Map<String,Any>): io.reactivex.Observable<ResultData>? = getService()?.updateUserInfo(params)
}
