/*
 * Passes a query map to the user-coupons call, and the returned Observable is null if getService()
 * is null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.CouponListData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class CouponListRequest :BaseModel<SportyDyApi>() {
    fun getCouponList(params:Map<String,Any>): Observable<CouponListData>? = getService()?.getUserCoupons(params)
}
