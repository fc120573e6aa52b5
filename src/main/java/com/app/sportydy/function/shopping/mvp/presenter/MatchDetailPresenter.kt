/*
 * Requests a product detail by id and shows it on MatchDetailView when errno is 0; otherwise it
 * sends an error text.
 */
package com.app.sportydy.function.shopping.mvp.presenter

import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.mvp.model.MatchDetailModel
import com.app.sportydy.function.shopping.mvp.view.MatchDetailView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class MatchDetailPresenter : BasePresenter<MatchDetailModel, MatchDetailView>() {

    fun requestDetail(id: String?, isRefresh: Boolean) {
        requestWithOptions(getModel()?.getProductDetail(id), object : BaseObserver<ProductDetailBean?>() {
            override fun onNext(data: ProductDetailBean?) {
                if (data != null && data.errno == 0) getView()?.showDetail(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Passes e.toString(), which includes the exception class name, and which is the
                // text "null" when e is null.
                getView()?.onError(e.toString())
            }
        })
    }
}
