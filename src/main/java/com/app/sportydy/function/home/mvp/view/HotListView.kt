/*
 * Receives a product page from HotListPresenter once errno is 0.
 */
package com.app.sportydy.function.home.mvp.view

import com.app.sportydy.function.home.bean.ProductListData
import com.hammera.common.baseUI.BaseView

interface HotListView : BaseView {
    fun showProductList(t: ProductListData)
}
