/*
 * Loads one flight refund by order number and renders it: status, amount, order number,
 * passengers, reason with an optional remark, and a numbered list of steps. Any error replaces the
 * content with the error state.
 */
package com.app.sportydy.function.order.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.order.bean.RefundDetailData
import com.app.sportydy.mvp.order.flight.model.FlightOrderDetailModel
import com.app.sportydy.mvp.order.flight.presenter.FlightOrderPresenter
import com.app.sportydy.mvp.order.flight.view.FlightOrderView

/**
 * Refund of a flight order (extra "orderId" = outOrderNo): status, amount, reason and its steps.
 */
class FlightReFundDetailActivity : SportBaseActivity<FlightOrderDetailModel, FlightOrderView, FlightOrderPresenter>(), FlightOrderView {

    override fun getLayoutId(): Int = R.layout.activity_flight_refund_detail

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun loadInitialData() {
        showLoadingView()
        getPresenter()?.getRefundDetail(intent.getStringExtra("orderId") ?: "")
    }

    override fun getLoadingTarget(): Any? = findViewById<LinearLayout>(R.id.base_layout)

    override fun onRefundDetailLoaded(data: RefundDetailData) {
        showContentView()
        val refund = data.result
        // Status 30 shows success and 40 shows failure; every other code shows the in-progress
        // text.
        findViewById<TextView>(R.id.tv_refund_status).text = when (refund.refundStatus) {
            30 -> "退票成功"
            40 -> "退票失败"
            else -> "退票处理中"
        }
        // A null amount shows a pending text instead of a number.
        findViewById<TextView>(R.id.tv_refund_amount).text = "退款金额：¥${refund.refundAmount ?: "待定"}"
        findViewById<TextView>(R.id.tv_refund_number).text = "订单号：${refund.outOrderNo}"
        // A null passenger list leaves only the label.
        findViewById<TextView>(R.id.tv_refund_name).text = "乘机人：" + (refund.passengerList ?: emptyList()).joinToString(" ,") { it.name }
        findViewById<TextView>(R.id.tv_refund_reason).text = "退票原因：" + when (refund.reason) {
            1 -> "我要改变行程计划"
            2 -> "航班延误或取消"
            else -> "身体原因或其他"
        } + if (refund.remark.isNullOrEmpty()) "" else "（${refund.remark}）"
        val steps = findViewById<LinearLayout>(R.id.progress_layout)
        // Cleared first so that the step views from a previous load are not stacked again.
        steps.removeAllViews()
        val list = arrayListOf("提交申请" to refund.applyTime)
        // A success time takes precedence over a failure time, so there are at most two steps. For
        // example, applyTime plus successTime gives steps "1 提交申请" and "2 退票成功".
        if (!refund.successTime.isNullOrEmpty()) list.add("退票成功" to refund.successTime)
        else if (!refund.failedTime.isNullOrEmpty()) list.add("退票失败" to refund.failedTime)
        list.forEachIndexed { i, (title, time) ->
            val step = View.inflate(this, R.layout.item_progress, null)
            // Step numbers are 1-based.
            step.findViewById<TextView>(R.id.tv_step).text = (i + 1).toString()
            step.findViewById<TextView>(R.id.tv_title).text = title
            step.findViewById<TextView>(R.id.tv_time).text = time
            steps.addView(step)
        }
    }

    override fun onError(error: String) {
        super.onError(error)
        showErrorState()
    }
}
