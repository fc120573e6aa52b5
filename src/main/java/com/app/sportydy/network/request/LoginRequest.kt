package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseModel

class LoginRequest:BaseModel<SportyDyApi>() {
    fun submitLoginForm(params: Map<String,Any>): io.reactivex.e<ResultData>? = getService()?.updatePassword(params)
    fun sendSmsCode(mobile:String): io.reactivex.e<ResultData>? = getService()?.sendAccountSms(mobile)
}
