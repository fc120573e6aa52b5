/*
 * Returns the account request for a numeric user id, or null when getService() yields no service.
 */
package com.app.sportydy.hotel.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.UserAccountData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class UserAccountModel : BaseModel<SportyDyApi>() {
    fun requestUserAccount(userId: Int): Observable<UserAccountData>? = getService()?.getUserAccount(userId)
}
