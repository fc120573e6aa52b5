/*
 * Creates an invoice and fetches the latest invoice through InvoiceModel, reporting results to
 * InvoiceView. Both queries use the same observer shape: errno 0 means success, and any other
 * errno passes errmsg to the view. A null payload, or a transport error without a message, reports
 * a fixed network-error string.
 */
package com.app.sportydy.invoice.presenter

import com.app.sportydy.function.order.bean.InvoiceInfoData
import com.app.sportydy.function.order.bean.InvoicePayData
import com.app.sportydy.invoice.model.InvoiceModel
import com.app.sportydy.invoice.view.InvoiceView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class InvoicePresenter : BasePresenter<InvoiceModel, InvoiceView>() {

    fun queryInvoicePay(map: Map<String, Any>) {
        requestWithOptions(getModel()?.requestInvoicePay(map), object : BaseObserver<InvoicePayData?>() {
            override fun onNext(data: InvoicePayData?) {
                super.onNext(data)
                if (data != null) {
                    // Success is judged by errno being 0 here, not by an isSuccess() call as in
                    // the hotel presenters.
                    if (data.errno == 0) {
                        getView()?.showInvoicePay(data)
                    } else {
                        // When a failed payload has a null errmsg, the view receives nothing at
                        // all, neither data nor an error.
                        data.errmsg?.let {
                            getView()?.onError(it)
                        }
                    }
                } else {
                    getView()?.onError("网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (e?.message != null) {
                    getView()?.onError(e.message!!)
                } else {
                    getView()?.onError("网络错误")
                }
            }
        })
    }

    /**
     * Follows the same flow as queryInvoicePay but takes no parameters, and a successful result
     * goes to showInvoiceInfo.
     */
    fun queryInvoiceInfo() {
        requestWithOptions(getModel()?.requestInvoiceInfo(), object : BaseObserver<InvoiceInfoData?>() {
            override fun onNext(data: InvoiceInfoData?) {
                super.onNext(data)
                if (data != null) {
                    if (data.errno == 0) {
                        getView()?.showInvoiceInfo(data)
                    } else {
                        // The same null-errmsg case applies here: nothing reaches the view.
                        data.errmsg?.let {
                            getView()?.onError(it)
                        }
                    }
                } else {
                    getView()?.onError("网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (e?.message != null) {
                    getView()?.onError(e.message!!)
                } else {
                    getView()?.onError("网络错误")
                }
            }
        })
    }
}
