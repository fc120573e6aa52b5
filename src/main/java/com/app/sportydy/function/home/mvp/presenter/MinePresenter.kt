/*
 * Two independent requests feed MineView: loadUserInfo needs isSuccess and a result before
 * showUserInfo, and loadOrderNum needs errno 0 and data before showOrderNum. Every other case
 * reaches onError with the server message or a network-error fallback, so the view methods can
 * read their payload without null checks.
 */
package com.app.sportydy.function.home.mvp.presenter

import com.app.sportydy.function.home.bean.UserInfoData
import com.app.sportydy.function.home.bean.UserOrderNumData
import com.app.sportydy.function.home.mvp.view.MineView
import com.app.sportydy.network.request.UserInfoRequest
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class MinePresenter : BasePresenter<UserInfoRequest, MineView>() {

    fun loadUserInfo() {
        requestWithOptions(getModel()?.getUserInfo(), object : BaseObserver<UserInfoData?>() {
            override fun onNext(data: UserInfoData?) {
                // The two responses use different status fields: success and message here, errno
                // and errmsg for the order counts.
                if (data != null && data.isSuccess() && data.result != null) getView()?.showUserInfo(data)
                else getView()?.onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun loadOrderNum() {
        requestWithOptions(getModel()?.getUserOrderNum(), object : BaseObserver<UserOrderNumData?>() {
            override fun onNext(data: UserOrderNumData?) {
                if (data != null && data.errno == 0 && data.data != null) getView()?.showOrderNum(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
