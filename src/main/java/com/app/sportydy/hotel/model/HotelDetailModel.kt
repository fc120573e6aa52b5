/*
 * Wraps four hotel calls of the SportyDyApi service as Observables. They fetch a hotel's detail
 * from query params, its facilities by hotel id, and a room's info by hotel and room id, and they
 * book a room from order params. Each returns null when the base model has no service, so callers
 * must handle a null source. Booking answers with hotel order details.
 */
package com.app.sportydy.hotel.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.hotel.bean.HotelDetailData
import com.app.sportydy.function.hotel.bean.HotelDetailQueryParams
import com.app.sportydy.function.hotel.bean.HotelFacilityData
import com.app.sportydy.function.hotel.bean.OrderCreateParams
import com.app.sportydy.function.hotel.bean.RoomInfoData
import com.app.sportydy.function.order.bean.HotelOrderDetailsData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class HotelDetailModel : BaseModel<SportyDyApi>() {
    fun requestHotelDetail(params: HotelDetailQueryParams): Observable<HotelDetailData>? = getService()?.getHotelDetail(params)
    fun requestFacilities(hotelId: String?): Observable<HotelFacilityData>? = getService()?.getHotelFacilities(hotelId)
    fun requestRoomInfo(hotelId: String?, roomId: String): Observable<RoomInfoData>? = getService()?.getRoomDetail(hotelId, roomId)
    fun bookRoom(params: OrderCreateParams): Observable<HotelOrderDetailsData>? = getService()?.confirmHotelBooking(params)
}
