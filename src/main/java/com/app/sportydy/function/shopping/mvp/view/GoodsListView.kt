/*
 * Callbacks for goods and brand results. Both have empty default bodies, so a screen overrides
 * only the ones it uses.
 */
package com.app.sportydy.function.shopping.mvp.view

import com.app.sportydy.function.home.bean.ProductDataBean
import com.app.sportydy.function.shopping.bean.BrandResponce
import com.hammera.common.baseUI.BaseView

interface GoodsListView : BaseView {
    fun onGoodsLoaded(items: List<ProductDataBean>?) {}

    fun onBrandLoaded(brand: BrandResponce.Data) {}
}
