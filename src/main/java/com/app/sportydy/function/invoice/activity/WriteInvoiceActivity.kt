/*
 * Runs in one of two modes, chosen by whether the "invoiceInfo" extra is present. In view mode
 * initView fills and locks the form, shows a status line and hides submit, and loadInitialData
 * sends no request. In request mode loadInitialData asks for saved invoice details,
 * showInvoiceInfo prefills the editable form, and submit sends the fields. showInvoicePay then
 * posts an event and closes the screen.
 */
package com.app.sportydy.function.invoice.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.order.bean.FlightOrderDetailsData
import com.app.sportydy.function.order.bean.InvoiceInfoData
import com.app.sportydy.function.order.bean.InvoicePayData
import com.app.sportydy.function.order.bean.InvoiceStatusEvent
import com.app.sportydy.invoice.model.InvoiceModel
import com.app.sportydy.invoice.presenter.InvoicePresenter
import com.app.sportydy.invoice.view.InvoiceView
import com.app.sportydy.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Invoice form of an order (extras "orderId", "invoiceSource"). With "invoiceInfo" (an invoice already
 * asked for) it shows that invoice; else it starts from the user's last invoice and submits a new one.
 */
class WriteInvoiceActivity : SportBaseActivity<InvoiceModel, InvoiceView, InvoicePresenter>(), InvoiceView {
    /**
     * Non-null only in view mode; loadInitialData reads it, so initView has to set it first.
     */
    private var invoice: FlightOrderDetailsData.InvoiceBean? = null

    override fun getLayoutId(): Int = R.layout.activity_write_invoice

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The cast allows null, so a missing extra means request mode; an extra of another type
        // throws ClassCastException here.
        invoice = intent.getSerializableExtra("invoiceInfo") as FlightOrderDetailsData.InvoiceBean?
        invoice?.let {
            fill(it)
            val status = findViewById<TextView>(R.id.tv_invoice_status)
            status.visibility = View.VISIBLE
            // Codes 10 and 20 have their own labels; any other value shows the closed label.
            status.text = when (it.invoiceStatus) {
                10 -> "开票中"
                20 -> "开票完成"
                else -> "开票关闭"
            }
            // Only these three inputs are locked, and the submit button is hidden below it, so
            // submit can't be reached in view mode.
            for (id in intArrayOf(R.id.et_company_name, R.id.et_identification_number, R.id.et_user_email)) {
                findViewById<EditText>(id).isEnabled = false
            }
            findViewById<View>(R.id.tv_sure).visibility = View.GONE
        }
        findViewById<View>(R.id.tv_sure).setOnClickListener { submit() }
    }

    override fun loadInitialData() {
        // Skipped in view mode so saved details can't overwrite the invoice being shown.
        if (invoice == null) getPresenter()?.queryInvoiceInfo()
    }

    private fun fill(info: FlightOrderDetailsData.InvoiceBean) {
        findViewById<EditText>(R.id.et_company_name).setText(info.title)
        findViewById<EditText>(R.id.et_identification_number).setText(info.taxNo)
        findViewById<EditText>(R.id.et_user_email).setText(info.email)
    }

    private fun submit() {
        val title = findViewById<EditText>(R.id.et_company_name).text.toString().trim()
        val email = findViewById<EditText>(R.id.et_user_email).text.toString().trim()
        // Title and email are required and checked in that order, one toast each; the tax number
        // may stay empty.
        if (title.isEmpty()) {
            ToastUtils.showToast("请填写发票抬头")
            return
        }
        if (email.isEmpty()) {
            ToastUtils.showToast("请填写接收邮箱")
            return
        }
        // orderId falls back to "" and invoiceSource to 2 when the extras are missing; type is
        // always 1.
        val params = hashMapOf<String, Any>(
            "orderId" to (intent.getStringExtra("orderId") ?: ""),
            "invoiceSource" to intent.getIntExtra("invoiceSource", 2),
            "type" to 1,
            "title" to title,
            "taxNo" to findViewById<EditText>(R.id.et_identification_number).text.toString().trim(),
            "email" to email
        )
        // Loading is dismissed again in showInvoicePay.
        showLoadingView()
        getPresenter()?.queryInvoicePay(params)
    }

    override fun showInvoicePay(data: InvoicePayData) {
        dismissLoading()
        ToastUtils.showToast("发票申请已提交")
        // Posted before finish so subscribers of the default bus hear of the new request.
        EventBus.getDefault().post(InvoiceStatusEvent())
        finish()
    }

    override fun showInvoiceInfo(data: InvoiceInfoData) {
        // A null payload leaves the fields as typed; otherwise all three are overwritten,
        // including with empty values.
        data.data?.let { fill(it) }
    }
}
