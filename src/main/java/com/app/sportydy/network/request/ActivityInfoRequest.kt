package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.ActivityInfoData
import com.hammera.common.baseUI.BaseModel

class ActivityInfoRequest:BaseModel<SportyDyApi>() {
    fun getActivityInfo(page:Int,pageSize:Int): io.reactivex.e<ActivityInfoData> = getService()?.getTopicList(page,pageSize,"index")!!
}
