/*
 * Wraps the topic-list call with paging and the fixed "index" argument, and the !! throws if the
 * chain yields null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.ActivityInfoData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class ActivityInfoRequest:BaseModel<SportyDyApi>() {
    fun getActivityInfo(page:Int,pageSize:Int): Observable<ActivityInfoData> = getService()?.getTopicList(page,pageSize,"index")!!
}
