/*
 * Screen side of GoodDetailPresenter: receives the loaded product and the response of a successful
 * cart add.
 */
package com.app.sportydy.mvp.shopping.contract.view

import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.hammera.common.baseUI.BaseView

interface GoodDetailView : BaseView {
    fun showProductDetail(t: ProductDetailBean)

    fun onAddToCartSuccess(t: SimpleResponce)
}
