/*
 * Fetches a product detail by id; MatchDetailPresenter hands a successful answer to
 * MatchDetailView.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class MatchDetailModel : BaseModel<SportyDyApi>() {
    fun getProductDetail(id: String?): Observable<ProductDetailBean>? = getService()?.getProductDetail(id)
}
