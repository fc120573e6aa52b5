/*
 * Loads a product's detail and adds it to the cart, reporting through GoodDetailView. Both
 * requests share one shape. A response with errno 0 goes to the view's success callback. Any other
 * response goes to onError with its errmsg. A failed request goes to onError with the exception's
 * message. Either falls back to a fixed network-error text when the message is null.
 */
package com.app.sportydy.mvp.shopping.contract.presenter

import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.app.sportydy.function.shopping.mvp.model.ProductDetailModel
import com.app.sportydy.mvp.shopping.contract.view.GoodDetailView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

/**
 * Travel product detail: the chosen product, date and count go straight into a cart entry.
 */
class GoodDetailPresenter : BasePresenter<ProductDetailModel, GoodDetailView>() {

    fun loadDetail(id: String?, isRefresh: Boolean) {
        requestWithOptions(getModel()?.getProductDetail(id), object : BaseObserver<ProductDetailBean?>() {
            override fun onNext(data: ProductDetailBean?) {
                // The base observer's own handling runs before the view is told.
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    getView()?.showProductDetail(data)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun addToCart(detail: ProductDetailBean) {
        // Uses the model's fast cart endpoint, with the parameters ProductDetailModel.cartParams
        // builds from the detail.
        requestWithOptions(getModel()?.fastAddToCart(ProductDetailModel.cartParams(detail)), object : BaseObserver<SimpleResponce?>() {
            override fun onNext(data: SimpleResponce?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    getView()?.onAddToCartSuccess(data)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
