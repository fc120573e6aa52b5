/*
 * Wraps the golf search endpoint, the same searchGolf call that GolfBookingModel makes; returns
 * null without a service.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

/**
 * The model of the golf search screen.
 */
class GolfSearchModel : BaseModel<SportyDyApi>() {

    fun searchGolf(map: Map<String, Any>): Observable<GolfSearchData>? = getService()?.searchGolf(map)
}
