package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.ClearFootData
import com.app.sportydy.function.news.bean.FootPrintData
import com.hammera.common.baseUI.BaseModel

class FootPrintRequest:BaseModel<SportyDyApi>() {
    fun getFootPrints(page:Int,pageSize:Int): io.reactivex.e<FootPrintData>? = getService()?.getFootprintList(page,pageSize)
    fun clearFootPrints(): io.reactivex.e<ClearFootData>? = getService()?.clearFootprint()
}
