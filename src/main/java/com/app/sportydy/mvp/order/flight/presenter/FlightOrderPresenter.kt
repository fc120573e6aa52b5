/*
 * Runs the actions of the flight order detail screen through FlightOrderDetailModel. Each action
 * is passed to the shared call helper with isSuccess() as the success test, message as the error
 * text, and one FlightOrderView callback. Loading the detail, cancelling, deleting, paying,
 * refunding and changing flights are independent calls with no shared state. The view refreshes
 * itself after each callback.
 */
package com.app.sportydy.mvp.order.flight.presenter

import com.app.sportydy.function.order.bean.FlightOrderDetailsData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.mvp.order.flight.model.FlightOrderDetailModel
import com.app.sportydy.mvp.order.flight.view.FlightOrderView
import com.hammera.common.baseUI.BasePresenter
import com.hammera.common.baseUI.call

class FlightOrderPresenter : BasePresenter<FlightOrderDetailModel, FlightOrderView>() {

    fun getOrderDetails(outOrderNo: String) {
        // The detail is keyed by the single out-order number.
        call(getModel()?.getOrderDetail(outOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onOrderDetailLoaded(it) }
    }

    fun cancelOrder(outOrderNo: String) {
        // A cancel reports through onCancelSuccess, apart from refunds.
        call(getModel()?.cancelOrder(outOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onCancelSuccess(it) }
    }

    /** A deleted order closes its detail like a refund does. */
    fun deleteOrder(outOrderNo: String) {
        call(getModel()?.deleteOrder(outOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onRefundSuccess(it) }
    }

    fun payOrder(mergeOutOrderNo: String) {
        // Takes the merged out-order number, like the list presenter.
        call(getModel()?.getPaymentData(mergeOutOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onPayOrderCreated(it) }
    }

    fun applyRefund(params: HashMap<String, Any>) {
        // A refund and a delete share onRefundSuccess, so the view cannot tell them apart from the
        // callback alone.
        call(getModel()?.applyRefund(params), { it.isSuccess() }, { it.message }) { getView()?.onRefundSuccess(it) }
    }

    fun getRefundDetail(outOrderNo: String) {
        call(getModel()?.getRefundDetail(outOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onRefundDetailLoaded(it) }
    }

    fun loadChangeFlights(params: HashMap<String, Any>) {
        // The search map is passed through, and the list of change flights goes to
        // onChangeFlightsLoaded.
        call(getModel()?.getChangeFlights(params), { it.isSuccess() }, { it.message }) { getView()?.onChangeFlightsLoaded(it) }
    }

    fun createChange(params: HashMap<String, Any>) {
        // Creating the change answers with a plain ResultData.
        call(getModel()?.createChange(params), { it.isSuccess() }, { it.message }) { getView()?.onChangeCreated(it) }
    }
}
