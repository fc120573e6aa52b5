/*
 * Returns the flight change detail request for an order id, or null when getService() yields no
 * service.
 */
package com.app.sportydy.mvp.order.flight.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.order.bean.ChangeDetailData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class FlightChangeDetailModel : BaseModel<SportyDyApi>() {
    fun getChangeDetail(orderId: String): Observable<ChangeDetailData>? = getService()?.getFlightChangeDetail(orderId)
}
