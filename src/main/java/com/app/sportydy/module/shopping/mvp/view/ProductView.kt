/*
 * Callbacks for the golf course detail and for a successful fast cart add.
 */
package com.app.sportydy.module.shopping.mvp.view

import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.hammera.common.baseUI.BaseView

interface ProductView : BaseView {
    fun onProductDetailLoaded(productDetailBean: ProductDetailBean)

    fun onAddCartSuccess(t: SimpleResponce)
}
