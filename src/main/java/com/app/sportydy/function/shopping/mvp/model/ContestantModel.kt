/*
 * Wraps the contestant endpoints of SportyDyApi as Observables: read a user's default contestant,
 * add or update one from a parameter map, and add to the cart quickly. Each method returns null
 * when getService() gives no service, because the call is made with ?.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.bean.AddCartParams
import com.app.sportydy.function.shopping.bean.AddContestantData
import com.app.sportydy.function.shopping.bean.ContestantDefaultData
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class ContestantModel : BaseModel<SportyDyApi>() {
    fun getDefaultContestant(userId: String): Observable<ContestantDefaultData>? = getService()?.getDefaultContestant(userId)
    fun addContestant(params: Map<String, Any>): Observable<AddContestantData>? = getService()?.addContestant(params)
    fun updateContestant(params: Map<String, Any>): Observable<AddContestantData>? = getService()?.updateContestant(params)
    /**
     * Goes to fastAddToCart, the same endpoint that ProductDetailModel.fastAddToCart calls.
     */
    fun addCart(params: AddCartParams): Observable<SimpleResponce>? = getService()?.fastAddToCart(params)
}
