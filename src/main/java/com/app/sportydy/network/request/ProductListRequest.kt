/*
 * Requests one page of hot products, and the !! makes a null service throw instead of returning
 * null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.ProductListData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class ProductListRequest: BaseModel<SportyDyApi>() {
    fun getProductList(page:Int,pageSize:Int): Observable<ProductListData> = getService()?.getHotProducts(page,pageSize)!!
}
