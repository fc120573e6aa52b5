/*
 * Updates user info from a map and fetches the account for a user id. Only getUserAccount uses !!
 * and throws when getService() is null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.function.ticket.bean.UserAccountData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class UserAccountRequest:BaseModel<SportyDyApi>() {
    fun updateUserInfo(params:Map<String,Any>): Observable<ResultData>? = getService()?.updateUserInfo(params)
    fun getUserAccount(userId:Int): Observable<UserAccountData> = getService()?.getUserAccount(userId)!!
}
