package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.function.ticket.bean.ResultData
import com.hammera.common.baseUI.BaseModel

class BoarderRequest : BaseModel<SportyDyApi>() {
    fun getBoarderInfo(id: Int): io.reactivex.e<BoarderInfoData> {
        return getService()?.getFlightPassengers(id)!!
    }
    fun removeBoarder(id: Int): io.reactivex.e<ResultData> {
        return getService()?.deleteFlightPassenger(id)!!
    }
}
