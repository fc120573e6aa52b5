/*
 * Loads one flight change detail and reports it to FlightChangeDetailView. Unlike the shop
 * presenters, it decides success with isSuccess() and reads the text from message instead of errno
 * and errmsg.
 */
package com.app.sportydy.mvp.order.flight.presenter

import com.app.sportydy.function.order.bean.ChangeDetailData
import com.app.sportydy.mvp.order.flight.model.FlightChangeDetailModel
import com.app.sportydy.mvp.order.flight.view.FlightChangeDetailView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class FlightChangeDetailPresenter : BasePresenter<FlightChangeDetailModel, FlightChangeDetailView>() {

    fun loadChangeDetail(orderId: String) {
        requestWithOptions(getModel()?.getChangeDetail(orderId), object : BaseObserver<ChangeDetailData?>() {
            override fun onNext(data: ChangeDetailData?) {
                super.onNext(data)
                // A null answer or a failed isSuccess() reports the server message, or the
                // fallback text.
                if (data != null && data.isSuccess()) {
                    getView()?.showChangeDetail(data)
                } else {
                    getView()?.onError(data?.message ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A throwable with no message shows the fallback text.
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
