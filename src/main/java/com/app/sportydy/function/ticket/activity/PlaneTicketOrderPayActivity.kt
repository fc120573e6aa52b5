/*
 * Shows a flight order's amount, route and order number, counts down the time left to pay, and
 * pays the order through PayManager. The pay button opens PayManager's mode picker. A balance
 * payment is checked against the returned balance and password state, and may first ask for the
 * pay password in a bottom sheet. Then pay() builds the request. pay() shows a loading view that
 * only the PayStatusEvent handler dismisses, so registration in initView and unregistration in
 * onDestroy must stay paired.
 */
package com.app.sportydy.function.ticket.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.password.PasswordEditText
import com.app.sportydy.custom.view.password.PayPasswordView
import com.app.sportydy.function.home.activity.SetPasswordActivity
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.payment.PayManager
import com.app.sportydy.payment.PayStatusEvent
import com.app.sportydy.payment.SelectPayModeDialog
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Pays a flight order (extra "dataBean" = CreateOrderData.ResultBean) with the chosen pay mode.
 * A finished payment (PayStatusEvent 0) closes the screen; the order screens reload on the same event.
 */
class PlaneTicketOrderPayActivity : SportBaseActivity<Any, Any, Any>() {
    /**
     * Set once in initView from the intent and read later by the click handlers and pay(), so it
     * must be assigned before any of them run. A missing extra makes the non-null cast throw.
     */
    private lateinit var order: CreateOrderData.ResultBean
    /**
     * Created only when time is left to pay; kept so onDestroy can cancel it and stop ticks from
     * reaching a destroyed screen.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_plane_ticket_order_pay

    override fun initView() {
        EventBus.getDefault().register(this)
        order = intent.getSerializableExtra("dataBean") as CreateOrderData.ResultBean
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_pay_amount).text = "¥${order.payAmount}"
        findViewById<TextView>(R.id.tv_title).text = "${order.depDate ?: ""} ${order.depCity ?: ""}—${order.arrCity ?: ""} ${order.flightNo ?: ""}"
        // Shows outOrderNo, or mergeOutOrderNo when outOrderNo is null, while pay() always sends
        // mergeOutOrderNo.
        findViewById<TextView>(R.id.tv_order_number).text = "订单号：${order.outOrderNo ?: order.mergeOutOrderNo}"
        if (order.lastTime > 0) {
            countDownTimer = object : CountDownTimer(order.lastTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds remaining, split into minutes and seconds: 125400 ms gives 125
                    // s, which is shown as 02分05秒.
                    val s = (millisUntilFinished / 1000).toInt()
                    findViewById<TextView>(R.id.tv_order_time).text =
                        String.format(Locale.CHINA, "请在%02d分%02d秒内完成支付", s / 60, s % 60)
                }

                override fun onFinish() {
                    findViewById<TextView>(R.id.tv_order_time).text = "订单已超时关闭"
                    // Disabling the button stops further pay taps once the order has timed out.
                    findViewById<View>(R.id.tv_to_pay).isEnabled = false
                }
            }.also { it.start() }
        }
        findViewById<View>(R.id.tv_to_pay).setOnClickListener {
            PayManager.getInstance().selectPayMode(this, object : SelectPayModeDialog.SelectPayModeListener {
                override fun onPayModeSelected(selectMode: String, hasPassword: Boolean, balance: Float) {
                    // Checks run in order. Non-balance modes pay directly with no password.
                    // Balance needs enough money, then a set pay password, then the password
                    // entry. An amount of "120.5" against a balance of 100 is refused. A null or
                    // unparseable amount counts as 0 and passes.
                    if (selectMode != PayManager.PAY_MODE_BALANCE) {
                        pay(selectMode, null)
                    } else if ((order.payAmount?.toFloatOrNull() ?: 0f) > balance) {
                        ToastUtils.showToast("余额不足请充值！")
                    } else if (!hasPassword) {
                        IntentUtils.createBuilder(this@PlaneTicketOrderPayActivity, SetPasswordActivity::class.java).start()
                    } else {
                        askPassword { pay(selectMode, it) }
                    }
                }
            })
        }
    }

    /**
     * onFull runs only after the entry fills up, and the dialog is dismissed first. Closing with
     * the icon dismisses without paying.
     */
    private fun askPassword(onFull: (String) -> Unit) {
        val view = PayPasswordView(this)
        val dialog = BottomSheetDialog(this)
        view.setPasswordFullListener(object : PasswordEditText.PasswordFullListener {
            override fun passwordFull(password: String?) {
                dialog.dismiss()
                onFull(password ?: "")
            }
        })
        view.ivClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
    }

    private fun pay(mode: String, password: String?) {
        val params = HashMap<String, Any>()
        // The user id falls back to 0 when none is stored.
        params["userId"] = PreferenceManager.getInstance().getValue("USER_ID", 0)
        params["orderIds"] = order.mergeOutOrderNo
        // Only the balance path passes a password, so the other modes send no password key.
        password?.let { params["password"] = it }
        params["amount"] = order.payAmount
        params["orderType"] = PayManager.ORDER_TYPE_FLIGHT
        params["method"] = mode
        // The loading view stays up until a PayStatusEvent reaches onEventMessage.
        showLoadingView()
        PayManager.getInstance().pay(params, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: PayStatusEvent) {
        // Every status dismisses the loading view. Only code 0 closes the screen, so other codes
        // leave it open for another attempt.
        dismissLoading()
        if (event.code == 0) {
            ToastUtils.showToast("支付成功")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }
}
