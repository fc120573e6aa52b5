/*
 * Fetches the user profile with a fixed argument 1, plus the order counts. Both yield null when
 * getService() returns null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.UserInfoData
import com.app.sportydy.function.home.bean.UserOrderNumData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class UserInfoRequest:BaseModel<SportyDyApi>() {
    fun getUserInfo(): Observable<UserInfoData>? = getService()?.getUserInfo(1)
    fun getUserOrderNum(): Observable<UserOrderNumData>? = getService()?.getUserOrderCount()
}
