/*
 * Two buttons drive the screen: the code button asks the server to text a code to the mobile
 * stored under USER_MOBILE, and confirm checks the form locally before sending code and password
 * through the presenter's updatePassword call. Success records USER_HAS_PWD and closes the screen;
 * a failed reply shows the server's message and leaves the form open for another try.
 */
package com.app.sportydy.function.home.activity

import com.app.sportydy.R
import com.app.sportydy.base.SportBaseTitleActivity
import com.app.sportydy.function.shopping.mvp.model.ShoppingModel
import com.app.sportydy.function.shopping.mvp.presenter.ShoppingPresenter
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.hammera.common.baseUI.BaseView
import kotlinx.android.synthetic.main.activity_set_password.*

/**
 * Sets the wallet's 6-digit pay password, confirmed by an SMS code sent to the account's mobile.
 */
class SetPasswordActivity : SportBaseTitleActivity<ShoppingModel, BaseView, ShoppingPresenter>(), BaseView {

    override fun getLayoutId(): Int = R.layout.activity_set_password

    override fun initView() {
        setTitleText("设置支付密码")
        tv_code_number.setOnClickListener {
            val mobile = PreferenceManager.getInstance().getValue("USER_MOBILE", "").toString()
            // The toast shows for each reply, confirming the send or giving the server's reason.
            getPresenter()?.request(getPresenter()?.api?.sendAccountSms(mobile)) {
                ToastUtils.showToast(if (it.isSuccess()) "验证码已发送" else it.message)
            }
        }
        tv_confirm.setOnClickListener { submit() }
    }

    private fun submit() {
        // The code is trimmed but the passwords are not, so a stray space makes the six-digit
        // check fail.
        val code = et_code_num.text.toString().trim()
        val password = et_password_num.text.toString()
        when {
            code.isEmpty() -> ToastUtils.showToast("请输入验证码")
            // Exactly six digits: "123456" passes, while "12345" or "12a456" fail.
            !password.matches(Regex("\\d{6}")) -> ToastUtils.showToast("请输入6位数字支付密码")
            // Checks run in order and only the first failing one shows its toast; no request is
            // sent until all pass.
            password != et_sure_password_num.text.toString() -> ToastUtils.showToast("两次输入的密码不一致")
            else -> getPresenter()?.request(getPresenter()?.api?.updatePassword(hashMapOf<String, Any>("code" to code, "password" to password))) {
                if (it.isSuccess()) {
                    // Set only on success, so a failed request leaves the stored flag unchanged.
                    PreferenceManager.getInstance().putValue("USER_HAS_PWD", true)
                    ToastUtils.showToast("支付密码设置成功")
                    finish()
                } else ToastUtils.showToast(it.message)
            }
        }
    }
}
