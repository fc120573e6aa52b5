/*
 * Flight passenger operations: fetch and delete take an id, while add and update take a parameter
 * map and return nullable Observables.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class BoarderRequest : BaseModel<SportyDyApi>() {
    fun getBoarderInfo(id: Int): Observable<BoarderInfoData> {
        // The !! throws NullPointerException when getService() is null, unlike the add and update
        // methods.
        return getService()?.getFlightPassengers(id)!!
    }
    fun removeBoarder(id: Int): Observable<ResultData> {
        return getService()?.deleteFlightPassenger(id)!!
    }
    fun addBoarder(params: Map<String, Any>): Observable<ResultData>? = getService()?.addFlightPassenger(params)
    fun updateBoarder(params: Map<String, Any>): Observable<ResultData>? = getService()?.updateFlightPassenger(params)
}
