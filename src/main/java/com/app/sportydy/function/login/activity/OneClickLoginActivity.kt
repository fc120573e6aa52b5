/*
 * The code button checks the number, disables itself and asks for an SMS; onSmsSent then runs a
 * 60-second countdown that re-enables the button when it ends. The login button checks the number
 * and code, shows loading and calls login, and success closes the screen with RESULT_OK. timer is
 * the shared state: onError reads it to set the code button, and onDestroy cancels it.
 */
package com.app.sportydy.function.login.activity

import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.login.presenter.LoginPresenter
import com.app.sportydy.function.login.view.LoginView
import com.app.sportydy.function.ticket.bean.responses.LoginInfoData
import com.app.sportydy.network.request.LoginRequest
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ToastUtils

/** Sign-in by mobile number and SMS code (the one-click operator service is not used). */
class OneClickLoginActivity : SportBaseActivity<LoginRequest, LoginView, LoginPresenter>(), LoginView {
    /**
     * Null until the first SMS is confirmed; nothing here resets it afterwards.
     */
    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_one_click_login

    override fun initView() {
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val mobile = mobile()
            if (!DisplayUtils.isMobileNumber(mobile)) ToastUtils.showToast("请输入正确的手机号")
            else {
                // Disabled before the request so repeated taps send nothing more while it is in
                // flight; onSmsSent or onError decides what happens next.
                it.isEnabled = false
                getPresenter()?.sendLoginSms(mobile)
            }
        }
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            val mobile = mobile()
            val code = findViewById<EditText>(R.id.et_code_num).text.toString().trim()
            // Checks run in order, so a bad number is reported before a missing code.
            when {
                !DisplayUtils.isMobileNumber(mobile) -> ToastUtils.showToast("请输入正确的手机号")
                code.isEmpty() -> ToastUtils.showToast("请输入验证码")
                else -> {
                    showLoadingView()
                    getPresenter()?.login(mobile, code)
                }
            }
        }
    }

    private fun mobile() = findViewById<EditText>(R.id.et_mobile_num).text.toString().trim()

    override fun onSmsSent() {
        ToastUtils.showToast("验证码已发送")
        val getCode = findViewById<TextView>(R.id.tv_get_code)
        // Ticks once a second for 60 s and shows whole seconds left by integer division, e.g.
        // 45300 ms left shows "45s".
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(left: Long) {
                getCode.text = "${left / 1000}s"
            }

            override fun onFinish() {
                getCode.text = "获取验证码"
                getCode.isEnabled = true
            }
        }.start()
    }

    override fun onLoginSuccess(data: LoginInfoData) {
        dismissLoading()
        ToastUtils.showToast("登录成功")
        // RESULT_OK reports the sign-in to a caller that started this screen for a result.
        setResult(RESULT_OK)
        finish()
    }

    override fun onError(error: String) {
        super.onError(error)
        // Enabled exactly when no countdown was ever created, so a failed first send lets the user
        // retry at once.
        findViewById<TextView>(R.id.tv_get_code).isEnabled = timer == null
    }

    override fun onDestroy() {
        // Cancelled so no tick or finish touches the views of a destroyed screen.
        timer?.cancel()
        super.onDestroy()
    }
}
