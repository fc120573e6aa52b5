/*
 * Pages through the footprint list and clears it. Both return null when getService() is null, so
 * callers must null-check before subscribing.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.ClearFootData
import com.app.sportydy.function.news.bean.FootPrintData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class FootPrintRequest:BaseModel<SportyDyApi>() {
    fun getFootPrints(page:Int,pageSize:Int): Observable<FootPrintData>? = getService()?.getFootprintList(page,pageSize)
    fun clearFootPrints(): Observable<ClearFootData>? = getService()?.clearFootprint()
}
