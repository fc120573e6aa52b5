/*
 * getEventList asks the model for one page of activity info and routes the reply: errno 0 goes to
 * showActivityInfo, anything else to onError with errmsg or a network-error fallback.
 */
package com.app.sportydy.function.home.mvp.presenter

import com.app.sportydy.function.home.bean.ActivityInfoData
import com.app.sportydy.function.home.mvp.view.EventListView
import com.app.sportydy.network.request.ActivityInfoRequest
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class EventListPresenter : BasePresenter<ActivityInfoRequest, EventListView>() {

    fun getEventList(page: Int, pageSize: Int) {
        requestWithOptions(getModel()?.getActivityInfo(page, pageSize), object : BaseObserver<ActivityInfoData?>() {
            override fun onNext(data: ActivityInfoData?) {
                if (data != null && data.errno == 0) getView()?.showActivityInfo(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                // Failures reach the view with the exception's message, or the fallback text when
                // it has none.
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
