package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.CouponListData
import com.hammera.common.baseUI.BaseModel

class CouponListRequest :BaseModel<SportyDyApi>() {
    fun getCouponList(params:Map<String,Any>): io.reactivex.Observable<CouponListData>? = getService()?.getUserCoupons(params)
}
