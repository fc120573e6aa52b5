/*
 * Loads a golf course detail and adds a booking to the cart through ProductDetailModel, reporting
 * to ProductView. Both requests treat errno 0 as success. A non-zero errno or a null answer is
 * reported with the server message or the fallback text, and a transport failure with the
 * exception message.
 */
package com.app.sportydy.module.shopping.mvp.presenter

import com.app.sportydy.function.shopping.bean.AddCartParams
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.app.sportydy.function.shopping.mvp.model.ProductDetailModel
import com.app.sportydy.module.shopping.mvp.view.ProductView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

/**
 * Golf course detail: the course and a tee-time booking put straight into a cart entry.
 */
class ProductPresenter : BasePresenter<ProductDetailModel, ProductView>() {

    fun getProductDetail(id: String, isRefresh: Boolean) {
        // The id is sent as it is to fetch the detail.
        requestWithOptions(getModel()?.getProductDetail(id), object : BaseObserver<ProductDetailBean?>() {
            override fun onNext(data: ProductDetailBean?) {
                // The base observer handles the value first, before the view is told.
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    getView()?.onProductDetailLoaded(data)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failure with no message, or a null throwable, shows the fallback text.
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun addCart(params: AddCartParams) {
        // Uses the fast add-to-cart call, not the ordinary cart add.
        requestWithOptions(getModel()?.fastAddToCart(params), object : BaseObserver<SimpleResponce?>() {
            override fun onNext(data: SimpleResponce?) {
                super.onNext(data)
                // Only errno 0 calls onAddCartSuccess.
                if (data != null && data.errno == 0) {
                    getView()?.onAddCartSuccess(data)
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
