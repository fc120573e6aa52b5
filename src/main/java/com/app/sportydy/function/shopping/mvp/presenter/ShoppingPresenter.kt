package com.app.sportydy.function.shopping.mvp.presenter

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.mvp.model.ShoppingModel
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter
import com.hammera.common.baseUI.BaseView
import io.reactivex.Observable

/**
 * Presenter of the cart, order confirmation, region, address and pay-password screens: runs one
 * call and hands the answer to the screen; a failed call reaches the view's onError.
 */
class ShoppingPresenter : BasePresenter<ShoppingModel, BaseView>() {
    val api: SportyDyApi? get() = getModel()?.getService()

    fun <T : Any> request(source: Observable<T>?, onResult: (T) -> Unit) {
        requestWithOptions(source, object : BaseObserver<T>() {
            override fun onNext(data: T) {
                onResult(data)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e.toString())
            }
        })
    }
}
