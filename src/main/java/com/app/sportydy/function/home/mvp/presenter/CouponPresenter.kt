/*
 * getCouponList sends the params through the model and routes the reply: errno 0 goes to
 * showCouponList, while any other reply, a null one included, goes to onError with errmsg or a
 * network-error fallback text, and a thrown error goes to onError with its message.
 */
package com.app.sportydy.function.home.mvp.presenter

import com.app.sportydy.function.home.bean.CouponListData
import com.app.sportydy.function.home.mvp.view.CouponView
import com.app.sportydy.network.request.CouponListRequest
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class CouponPresenter : BasePresenter<CouponListRequest, CouponView>() {

    fun getCouponList(params: HashMap<String, Any>) {
        requestWithOptions(getModel()?.getCouponList(params), object : BaseObserver<CouponListData?>() {
            override fun onNext(data: CouponListData?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    getView()?.showCouponList(data)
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
