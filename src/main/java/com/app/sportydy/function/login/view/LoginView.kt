/*
 * Callbacks of the login screen; onError, used for every failure, comes from BaseView.
 */
package com.app.sportydy.function.login.view

import com.app.sportydy.function.ticket.bean.responses.LoginInfoData
import com.hammera.common.baseUI.BaseView

interface LoginView : BaseView {
    fun onSmsSent()
    fun onLoginSuccess(data: LoginInfoData)
}
