package com.app.sportydy.mvp.order.flight.presenter

import com.app.sportydy.mvp.order.flight.model.FlightOrderModel
import com.app.sportydy.mvp.order.flight.view.FlightOrderView2
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter
import io.reactivex.Observable

class FlightOrderPresenter2 : BasePresenter<FlightOrderModel, FlightOrderView2>() {

    fun loadOrderList(params: HashMap<String, Any>) {
        call(getModel()?.getOrderList(params), { it.isSuccess() }, { it.message }) { getView()?.onOrderListLoaded(it) }
    }

    fun payOrder(mergeOutOrderNo: String) {
        call(getModel()?.getPaymentData(mergeOutOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onPayOrderCreated(it) }
    }

    fun cancelOrder(outOrderNo: String) {
        call(getModel()?.cancelOrder(outOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onOrderCancelled(it) }
    }

    fun deleteOrder(outOrderNo: String) {
        call(getModel()?.deleteOrder(outOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onOrderDeleted(it) }
    }

    private fun <T> call(source: Observable<T>?, ok: (T) -> Boolean, msg: (T) -> String?, onOk: (T) -> Unit) {
        requestWithOptions(source, object : BaseObserver<T?>() {
            override fun onNext(data: T?) {
                super.onNext(data)
                if (data != null && ok(data)) onOk(data) else getView()?.onError(data?.let(msg) ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
