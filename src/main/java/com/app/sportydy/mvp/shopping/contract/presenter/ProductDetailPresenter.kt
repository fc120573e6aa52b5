/*
 * Backs the product detail screen: loading the product, adding it to the cart, and buying it at
 * once. Every request checks errno == 0 on the response, and a success goes to a callback specific
 * to that method. An error response or a failed request reaches onError with the server's errmsg
 * or the exception's message, or with a fixed network-error text when that is null. Add-to-cart
 * and buy-now build the same cart parameters from the detail and differ only in the model endpoint
 * and the view callback.
 */
package com.app.sportydy.mvp.shopping.contract.presenter

import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.app.sportydy.function.shopping.mvp.model.ProductDetailModel
import com.app.sportydy.mvp.shopping.contract.view.ProductDetailView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class ProductDetailPresenter : BasePresenter<ProductDetailModel, ProductDetailView>() {

    fun loadProductDetail(id: String?, isRefresh: Boolean) {
        requestWithOptions(getModel()?.getProductDetail(id), object : BaseObserver<ProductDetailBean?>() {
            override fun onNext(data: ProductDetailBean?) {
                super.onNext(data)
                // A null body is treated like a server error, so onError is the only callback the
                // view gets.
                if (data != null && data.errno == 0) {
                    getView()?.onProductDetailLoaded(data)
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

    /** Puts the chosen product into the cart; the user stays on the page. */
    fun addToCart(detail: ProductDetailBean) {
        // The regular cart endpoint, unlike buyNow, which uses fastAddToCart.
        requestWithOptions(getModel()?.addToCart(ProductDetailModel.cartParams(detail)), object : BaseObserver<SimpleResponce?>() {
            override fun onNext(data: SimpleResponce?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    getView()?.showMessage(data)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            // Failures of the request itself, such as no connection, land here rather than in
            // onNext.
            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    /** A cart entry of its own for the chosen product, handed to the order screen. */
    fun buyNow(detail: ProductDetailBean) {
        requestWithOptions(getModel()?.fastAddToCart(ProductDetailModel.cartParams(detail)), object : BaseObserver<SimpleResponce?>() {
            override fun onNext(data: SimpleResponce?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    getView()?.onCartAdded(data)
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
