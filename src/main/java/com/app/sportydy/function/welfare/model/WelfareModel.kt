/*
 * Fetches a topic's detail by id from the SportyDyApi service. It returns null when the base model
 * has no service.
 */
package com.app.sportydy.function.welfare.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.welfare.bean.WelfareDetailData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class WelfareModel : BaseModel<SportyDyApi>() {
    fun getWelfareDetail(id: Int): Observable<WelfareDetailData>? = getService()?.getWelfareDetail(id)
}
