/*
 * Fetches hotel detail, facilities, room info and order creation through HotelDetailModel and
 * hands each result to the attached view. queryHotelDetail passes requestWithOptions an explicit
 * observer that separates success, a server-side failure and a transport error. The other three
 * methods go through the call helper, giving it a success test, a message extractor and a success
 * action. Those three cast the view to a narrower interface, so their results reach only a view
 * that also implements that interface.
 */
package com.app.sportydy.hotel.presenter

import com.app.sportydy.function.hotel.bean.HotelDetailData
import com.app.sportydy.function.hotel.bean.HotelDetailQueryParams
import com.app.sportydy.function.hotel.bean.OrderCreateParams
import com.app.sportydy.hotel.model.HotelDetailModel
import com.app.sportydy.hotel.view.HotelDetailView
import com.app.sportydy.hotel.view.HotelFacilityView
import com.app.sportydy.hotel.view.HotelOrderDetailsView
import com.app.sportydy.hotel.view.RoomInfoView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter
import com.hammera.common.baseUI.call

class HotelDetailPresenter : BasePresenter<HotelDetailModel, HotelDetailView>() {

    fun queryHotelDetail(params: HotelDetailQueryParams) {
        requestWithOptions(
            getModel()?.requestHotelDetail(params),
            object : BaseObserver<HotelDetailData?>() {
                override fun onNext(detailData: HotelDetailData?) {
                    super.onNext(detailData)
                    // A null payload and a transport error with no message both reach the view as
                    // the same fixed network-error string.
                    if (detailData != null) {
                        if (detailData.isSuccess()) {
                            getView()?.showHotelDetail(detailData)
                        } else {
                            getView()?.onError(detailData.message )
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

    /**
     * With as?, the cast yields null when the view does not implement HotelFacilityView, so the
     * success action then does nothing; the same holds for the two methods below.
     */
    fun queryFacilities(hotelId: String?) =
        call(getModel()?.requestFacilities(hotelId), { it.isSuccess() }, { it.message }) { (getView() as? HotelFacilityView)?.showFacilities(it) }

    fun queryRoomInfo(hotelId: String?, roomId: String) =
        call(getModel()?.requestRoomInfo(hotelId, roomId), { it.isSuccess() }, { it.message }) { (getView() as? RoomInfoView)?.showRoomInfo(it) }

    fun bookRoom(params: OrderCreateParams) =
        call(getModel()?.bookRoom(params), { it.isSuccess() }, { it.message }) { (getView() as? HotelOrderDetailsView)?.showOrderDetails(it) }
}
