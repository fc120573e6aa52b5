/*
 * Receives a successful product detail from MatchDetailPresenter.
 */
package com.app.sportydy.function.shopping.mvp.view

import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.hammera.common.baseUI.BaseView

interface MatchDetailView : BaseView {
    fun showDetail(t: ProductDetailBean)
}
