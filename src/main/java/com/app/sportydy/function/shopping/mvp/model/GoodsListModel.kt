/*
 * Passes a goods list query (a parameter map) and a brand lookup by id straight to SportyDyApi;
 * GoodsListPresenter turns both results into GoodsListView callbacks.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.ProductItemListData
import com.app.sportydy.function.shopping.bean.BrandResponce
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class GoodsListModel : BaseModel<SportyDyApi>() {

    fun getGoodsList(params: Map<String, Any>): Observable<ProductItemListData>? = getService()?.getGoodsList(params)

    fun getBrandDetail(id: String?): Observable<BrandResponce>? = getService()?.getBrandDetail(id)
}
