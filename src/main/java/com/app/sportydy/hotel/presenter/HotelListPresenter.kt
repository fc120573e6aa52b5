/*
 * Loads a hotel list through HotelListModel and hands it to HotelListView. A successful payload
 * goes to showHotelList. A failed payload's message, a null payload or a transport error goes to
 * onError, with a fixed network-error string used when no message is available.
 */
package com.app.sportydy.hotel.presenter

import com.app.sportydy.function.hotel.bean.HotelListData
import com.app.sportydy.function.hotel.bean.HotelQueryParams
import com.app.sportydy.hotel.model.HotelListModel
import com.app.sportydy.hotel.view.HotelListView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class HotelListPresenter : BasePresenter<HotelListModel, HotelListView>() {

    fun queryHotelList(request: HotelQueryParams) {
        requestWithOptions(
            getModel()?.requestHotelList(request),
            object : BaseObserver<HotelListData?>() {
                override fun onNext(data: HotelListData?) {
                    super.onNext(data)
                    // isSuccess decides between showing the list and passing data.message on as
                    // the error text.
                    if (data != null) {
                        if (data.isSuccess()) {
                            getView()?.showHotelList(data)
                        } else {
                            getView()?.onError(data.message )
                        }
                    } else {
                        getView()?.onError("网络错误")
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (e?.message != null) {
                        getView()?.onError(e.message!!)
                    } else {
                        getView()?.onError("网络错误")
                    }
                }
            })
    }



}
