package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.BillDetailsData
import com.hammera.common.baseUI.BaseModel

class BillDetailsRequest:BaseModel<SportyDyApi>() {
    fun getBillDetails(params:Map<String, Any>): io.reactivex.Observable<BillDetailsData>? = getService()?.getBillRecords(params)
}
