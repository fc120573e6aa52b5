/*
 * Forwards a parameter map to the bill-records call and returns its Observable, or null when
 * getService() is null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.BillDetailsData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class BillDetailsRequest:BaseModel<SportyDyApi>() {
    fun getBillDetails(params:Map<String, Any>): Observable<BillDetailsData>? = getService()?.getBillRecords(params)
}
