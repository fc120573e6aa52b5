package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.UserInfoData
import com.app.sportydy.function.home.bean.UserOrderNumData
import com.hammera.common.baseUI.BaseModel

class UserInfoRequest:BaseModel<SportyDyApi>() {
    fun getUserInfo(): io.reactivex.e<UserInfoData>? = getService()?.getUserInfo(1)
    fun getUserOrderNum(): io.reactivex.e<UserOrderNumData>? = getService()?.getUserOrderCount()
}
