/*
 * Passes ucId unchanged to the coupon-goods call, and the result is null when getService() returns
 * null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.CouponGoodListData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class CouponGoodRequest:BaseModel<SportyDyApi>() {
    fun getCouponGoods(ucId:String): Observable<CouponGoodListData>? = getService()?.getCouponGoods(ucId)
}
