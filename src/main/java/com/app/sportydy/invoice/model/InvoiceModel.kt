package com.app.sportydy.invoice.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.order.bean.InvoiceInfoData
import com.app.sportydy.function.order.bean.InvoicePayData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

/**
 * Both methods return null when getService() returns null, so callers get a nullable source.
 */
class InvoiceModel : BaseModel<SportyDyApi>() {

    fun requestInvoicePay(map: Map<String, Any>): Observable<InvoicePayData>? {
        return getService()?.createInvoice(map)
    }

    fun requestInvoiceInfo(): Observable<InvoiceInfoData>? {
        return getService()?.getLastInvoice()
    }

}
