/*
 * Payment screen calls: the user's account by numeric user id, and the pay info of orders given as
 * one orderIds string. Both return null without a service.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.bean.OrderPayInfoData
import com.app.sportydy.function.ticket.bean.UserAccountData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class ShopPayModel : BaseModel<SportyDyApi>() {
    fun getUserAccount(userId: Int): Observable<UserAccountData>? = getService()?.getUserAccount(userId)
    fun getOrderPayInfo(orderIds: String): Observable<OrderPayInfoData>? = getService()?.getOrderPayInfo(orderIds)
}
