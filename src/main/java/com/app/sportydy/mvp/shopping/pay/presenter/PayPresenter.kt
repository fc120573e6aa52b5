/*
 * Loads what the pay screen shows: the signed-in user's account and the pay info of the given
 * orders. The user id comes from preferences under USER_ID and defaults to 0. Account responses
 * succeed by isSuccess() and report message. Order pay info needs errno 0 and a non-null data
 * field, and it reports errmsg. A failed request reports the exception's string form.
 */
package com.app.sportydy.mvp.shopping.pay.presenter

import com.app.sportydy.function.shopping.bean.OrderPayInfoData
import com.app.sportydy.function.shopping.mvp.model.ShopPayModel
import com.app.sportydy.function.ticket.bean.UserAccountData
import com.app.sportydy.mvp.shopping.pay.view.PayView
import com.app.sportydy.utils.PreferenceManager
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class PayPresenter : BasePresenter<ShopPayModel, PayView>() {

    fun getUserAccount() {
        val userId = PreferenceManager.getInstance().getValue("USER_ID", 0) as Int
        requestWithOptions(getModel()?.getUserAccount(userId), object : BaseObserver<UserAccountData?>() {
            override fun onNext(data: UserAccountData?) {
                if (data != null && data.isSuccess()) getView()?.showAccountInfo(data)
                else getView()?.onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e.toString())
            }
        })
    }

    fun getOrderPayInfo(orderIds: String) {
        requestWithOptions(getModel()?.getOrderPayInfo(orderIds), object : BaseObserver<OrderPayInfoData?>() {
            override fun onNext(data: OrderPayInfoData?) {
                // A response with errno 0 but no data still goes to onError, so showOrderInfo
                // always receives data.
                if (data?.data != null && data.errno == 0) getView()?.showOrderInfo(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e.toString())
            }
        })
    }
}
