/*
 * Callbacks InvoicePresenter uses for invoice creation and for the latest invoice, each called
 * only when errno is 0.
 */
package com.app.sportydy.invoice.view

import com.app.sportydy.function.order.bean.InvoiceInfoData
import com.app.sportydy.function.order.bean.InvoicePayData
import com.hammera.common.baseUI.BaseView

interface InvoiceView : BaseView {
    fun showInvoicePay(data: InvoicePayData)
    fun showInvoiceInfo(data: InvoiceInfoData)
}
