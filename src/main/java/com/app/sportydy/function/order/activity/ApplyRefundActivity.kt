/*
 * Collects a refund reason and a remark for one flight order and submits them through
 * FlightOrderPresenter.applyRefund. initView reads the order from the intent and fills the summary
 * lines. The reason field stays 0 until SelectRefundReasonDialog reports a choice, and submit
 * refuses to send while it is 0. The presenter then calls onRefundSuccess, which hides the loading
 * view, notifies other screens over EventBus and finishes.
 */
package com.app.sportydy.function.order.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.order.bean.FlightOrderDetailsData
import com.app.sportydy.function.order.bean.FlightStatusEvent
import com.app.sportydy.function.order.dailog.SelectRefundReasonDialog
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.mvp.order.flight.model.FlightOrderDetailModel
import com.app.sportydy.mvp.order.flight.presenter.FlightOrderPresenter
import com.app.sportydy.mvp.order.flight.view.FlightOrderView
import com.app.sportydy.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Refund request for a flight order (extra "dataBean" = FlightOrderDetailsData.ResultBean). A reason
 * (1/2/4 of SelectRefundReasonDialog) is required; success posts FlightStatusEvent(4) and closes.
 */
class ApplyRefundActivity : SportBaseActivity<FlightOrderDetailModel, FlightOrderView, FlightOrderPresenter>(), FlightOrderView {
    /**
     * Assigned in initView; submit reads it, so a submit before initView has run would throw.
     */
    private lateinit var order: FlightOrderDetailsData.ResultBean
    /**
     * 0 means no reason chosen yet; any value the dialog reports replaces it.
     */
    private var reason = 0

    override fun getLayoutId(): Int = R.layout.activity_apply_refund

    override fun initView() {
        // Throws if the extra is absent or is not a ResultBean.
        order = intent.getSerializableExtra("dataBean") as FlightOrderDetailsData.ResultBean
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_refund_name_city).text = "${order.depDate} ${order.depCity}—${order.arrCity} ${order.flightNo}"
        // Names are joined with " ,"; for example, passengers A and B give "乘机人：A ,B".
        findViewById<TextView>(R.id.tv_refund_name).text = "乘机人：" + order.passengerList.joinToString(" ,") { it.name }
        findViewById<TextView>(R.id.tv_refund_amount).text = "订单金额：¥${order.payAmount}"
        findViewById<View>(R.id.select_reason_layout).setOnClickListener {
            val dialog = SelectRefundReasonDialog(this)
            // When the dialog is reopened, the earlier choice is shown as selected; while the
            // reason is 0 the dialog keeps its own default.
            if (reason != 0) dialog.selectedReason = reason
            dialog.listener = object : SelectRefundReasonDialog.RefundReasonListener {
                override fun onReasonSelected(reason: Int) {
                    // The label is needed because the callback parameter shadows the field of the
                    // same name.
                    this@ApplyRefundActivity.reason = reason
                    findViewById<TextView>(R.id.tv_refund_reason).text = reasonText(reason)
                }
            }
            dialog.show()
        }
        findViewById<View>(R.id.tv_sure_refund).setOnClickListener { submit() }
    }

    /** Validates and sends the request; returns false when the reason is missing. */
    fun submit(): Boolean {
        if (reason == 0) {
            ToastUtils.showToast("请选择退票原因")
            return false
        }
        // Request body: the order number, the reason code and the free-text remark, which is an
        // empty string when nothing was typed.
        val params = hashMapOf<String, Any>(
            "outOrderNo" to order.outOrderNo,
            "reason" to reason,
            "remark" to findViewById<EditText>(R.id.et_reason).text.toString()
        )
        showLoadingView()
        getPresenter()?.applyRefund(params)
        // The click listener ignores the returned flag.
        return true
    }

    /**
     * Codes 1 and 2 have their own text; every other code shows the third text.
     */
    private fun reasonText(reason: Int) = when (reason) {
        1 -> "我要改变行程计划"
        2 -> "航班延误或取消"
        else -> "身体原因或其他"
    }

    override fun onRefundSuccess(refundData: ResultData) {
        dismissLoading()
        ToastUtils.showToast("退票申请已提交")
        EventBus.getDefault().post(FlightStatusEvent(4))
        finish()
    }
}
