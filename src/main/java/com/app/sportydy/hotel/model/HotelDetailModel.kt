package com.app.sportydy.hotel.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.hotel.bean.HotelDetailData
import com.app.sportydy.function.hotel.bean.HotelDetailQueryParams
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class HotelDetailModel : BaseModel<SportyDyApi>() {
    fun requestHotelDetail(params: HotelDetailQueryParams): Observable<HotelDetailData>? = getService()?.getHotelDetail(params)
}
