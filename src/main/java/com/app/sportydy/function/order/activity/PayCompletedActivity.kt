package com.app.sportydy.function.order.activity

import android.view.View
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.payment.PayManager
import com.app.sportydy.utils.IntentUtils

/**
 * 支付成功: the amount and pay method; "查看订单" opens the order (jumpType 1) or the order list
 * (jumpType 2; a hotel booking: the hotel orders).
 */
class PayCompletedActivity : SportBaseActivity<Any, Any, Any>() {

    override fun getLayoutId(): Int = R.layout.activity_pay_completed

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_pay_money).text = "¥${intent.getFloatExtra("allPrice", 0f)}"
        findViewById<TextView>(R.id.tv_pay_type).text = when (intent.getStringExtra("payMethod")) {
            PayManager.PAY_MODE_BALANCE -> "余额支付"
            PayManager.PAY_MODE_WECHAT -> "微信支付"
            else -> "支付宝支付"
        }
        findViewById<View>(R.id.tv_view_order).setOnClickListener {
            val orderId = intent.getStringExtra("orderId")?.toIntOrNull()
            if (intent.getIntExtra("jumpType", 1) == 1 && orderId != null) {
                IntentUtils.createBuilder(this, ShopOrderDetailActivity::class.java).putExtra("orderId", orderId).start()
            } else {
                // a hotel booking's order number is not numeric: its list is the hotel tab (5)
                IntentUtils.createBuilder(this, MyOrderActivity::class.java).putExtra("showPosition", if (orderId == null) 5 else 0).start()
            }
            finish()
        }
        findViewById<View>(R.id.tv_complete).setOnClickListener { finish() }
    }
}
