/*
 * Returns the hotel search request built from the given query parameters, or null when
 * getService() yields no service.
 */
package com.app.sportydy.hotel.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.hotel.bean.HotelListData
import com.app.sportydy.function.hotel.bean.HotelQueryParams
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class HotelListModel : BaseModel<SportyDyApi>() {
    fun requestHotelList(params: HotelQueryParams): Observable<HotelListData>? = getService()?.searchHotels(params)
}
