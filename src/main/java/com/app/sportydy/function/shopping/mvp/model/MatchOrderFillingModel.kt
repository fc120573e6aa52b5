/*
 * Calls behind the match order form: check out the cart with string parameters, set a coupon on
 * cart goods, and submit the match order. Each goes directly to its SportyDyApi endpoint;
 * setGoodsCoupon maps to setCartGoodsCoupon.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.bean.OperationData
import com.app.sportydy.function.shopping.bean.OrderCommitResponce
import com.app.sportydy.function.shopping.bean.OrderParams
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class MatchOrderFillingModel : BaseModel<SportyDyApi>() {
    fun checkoutCart(params: Map<String, String>): Observable<OperationData>? = getService()?.checkoutCart(params)
    fun setGoodsCoupon(params: Map<String, Any>): Observable<OperationData>? = getService()?.setCartGoodsCoupon(params)
    fun submitMatchOrder(params: OrderParams): Observable<OrderCommitResponce>? = getService()?.submitMatchOrder(params)
}
