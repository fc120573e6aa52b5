/*
 * Turns the model's SMS and login calls into LoginView callbacks. Both requests follow one
 * pattern: onNext treats a null body or a failed flag as an error and passes the server message,
 * or '网络错误' when there is none, to onError. A thrown error reaches the view the same way, after
 * the base observer's own handling.
 */
package com.app.sportydy.function.login.presenter

import com.app.sportydy.function.login.view.LoginView
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.function.ticket.bean.responses.LoginInfoData
import com.app.sportydy.network.request.LoginRequest
import com.app.sportydy.utils.PreferenceManager
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class LoginPresenter : BasePresenter<LoginRequest, LoginView>() {

    fun sendLoginSms(mobile: String) {
        requestWithOptions(getModel()?.sendLoginSms(mobile), object : BaseObserver<ResultData?>() {
            override fun onNext(data: ResultData?) {
                // Only a non-null body flagged successful counts as sent.
                if (data != null && data.isSuccess()) getView()?.onSmsSent()
                else getView()?.onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    /** Logs in; on success the session every screen reads is stored before the view hears of it. */
    fun login(mobile: String, code: String) {
        requestWithOptions(getModel()?.loginByMobile(mobile, code), object : BaseObserver<LoginInfoData?>() {
            override fun onNext(data: LoginInfoData?) {
                // A body flagged successful but carrying no result still counts as a failure.
                if (data != null && data.isSuccess() && data.result != null) {
                    val prefs = PreferenceManager.getInstance()
                    // These keys are read elsewhere; USER_MOBILE, for one, becomes the contact
                    // mobile of a hotel booking in HotelInfoActivity.
                    prefs.putValue("USER_ID", data.result.userId)
                    prefs.putValue("token", data.result.token)
                    prefs.putValue("USER_MOBILE", data.result.mobile)
                    prefs.putValue("USER_IS_MEMBER", data.result.isMember)
                    prefs.putValue("isLogin", true)
                    getView()?.onLoginSuccess(data)
                } else getView()?.onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
