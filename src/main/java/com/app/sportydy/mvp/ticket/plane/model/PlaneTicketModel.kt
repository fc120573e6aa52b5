/*
 * Each method forwards straight to the matching SportyDyApi call and returns null when the base
 * model gives no service. The recommended flights and the city list take no argument, and the
 * low-price routes take a city code. selectFlights sends a list of select requests in one call,
 * and getRoundTripDetail sends a list of parameter maps in one call.
 */
package com.app.sportydy.mvp.ticket.plane.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.FlightCityData
import com.app.sportydy.function.ticket.bean.FlightDetailData
import com.app.sportydy.function.ticket.bean.ForthBackDetailData
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.function.ticket.bean.RecommendLowPriceData
import com.app.sportydy.function.ticket.bean.request.TicketSelectRequest
import com.app.sportydy.function.ticket.bean.responses.TicketSelectResponse
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

/** Flight search requests: the search home, the flight lists and their seats. */
class PlaneTicketModel : BaseModel<SportyDyApi>() {
    fun getRecommendFlights(): Observable<RecommendFlightData>? = getService()?.getRecommendFlights()

    fun getFlightCities(): Observable<FlightCityData>? = getService()?.getFlightCities()

    fun getFlightLowPrice(cityCode: String): Observable<RecommendLowPriceData>? = getService()?.getFlightLowPrice(cityCode)

    fun selectFlights(list: List<TicketSelectRequest>): Observable<TicketSelectResponse>? = getService()?.selectFlightTickets(list)

    /**
     * The flight detail parameters are passed through as given; this model adds no keys.
     */
    fun getFlightDetail(params: Map<String, Any>): Observable<FlightDetailData>? = getService()?.getFlightDetail(params)

    fun getRoundTripDetail(params: List<Map<String, Any>>): Observable<ForthBackDetailData>? = getService()?.getRoundTripDetail(params)
}
