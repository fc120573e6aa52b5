package com.app.sportydy.mvp.shopping.contract.view

import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.hammera.common.baseUI.BaseView

interface ProductDetailView : BaseView {
    fun onProductDetailLoaded(t: ProductDetailBean)

    /** The cart entry made by "buy now": the order screen opens with its id. */
    fun onCartAdded(t: SimpleResponce)

    /** The answer of "add to cart", shown as a message. */
    fun showMessage(t: SimpleResponce)
}
