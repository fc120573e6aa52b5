/*
 * Golf booking calls: the city list, and a search driven by a parameter map. Each returns the
 * endpoint's Observable, or null when getService() returns null.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.bean.GolfCityData
import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class GolfBookingModel : BaseModel<SportyDyApi>() {

    fun getGolfCities(): Observable<GolfCityData>? = getService()?.getGolfCities()

    fun searchGolf(map: Map<String, Any>): Observable<GolfSearchData>? = getService()?.searchGolf(map)
}
