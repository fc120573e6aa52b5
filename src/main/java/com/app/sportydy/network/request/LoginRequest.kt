/*
 * Password update from a map, two separate SMS sends by mobile number (account and login), and
 * mobile login with the received code. Each returns null when getService() is null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.function.ticket.bean.responses.LoginInfoData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class LoginRequest:BaseModel<SportyDyApi>() {
    fun updatePassword(params: Map<String,Any>): Observable<ResultData>? = getService()?.updatePassword(params)
    fun sendSmsCode(mobile:String): Observable<ResultData>? = getService()?.sendAccountSms(mobile)
    fun sendLoginSms(mobile:String): Observable<ResultData>? = getService()?.sendLoginSms(mobile)
    fun loginByMobile(mobile:String,code:String): Observable<LoginInfoData>? = getService()?.loginByMobile(mobile,code)
}
