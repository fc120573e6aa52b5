/*
 * Runs the flight order list actions: loading the list, paying, cancelling and deleting. Each goes
 * through the shared call helper, which is given the request, a success test through isSuccess(),
 * a reader for message, and the view callback. Each action has its own callback, so the list can
 * update each case in its own way.
 */
package com.app.sportydy.mvp.order.flight.presenter

import com.app.sportydy.mvp.order.flight.model.FlightOrderModel
import com.app.sportydy.mvp.order.flight.view.FlightOrderListView
import com.hammera.common.baseUI.BasePresenter
import com.hammera.common.baseUI.call

class FlightOrderListPresenter : BasePresenter<FlightOrderModel, FlightOrderListView>() {

    fun loadOrderList(params: HashMap<String, Any>) {
        // The params map goes to the model unchanged; paging is left to the caller.
        call(getModel()?.getOrderList(params), { it.isSuccess() }, { it.message }) { getView()?.onOrderListLoaded(it) }
    }

    fun payOrder(mergeOutOrderNo: String) {
        // Payment is looked up by the merged out-order number, not by the single order number.
        call(getModel()?.getPaymentData(mergeOutOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onPayOrderCreated(it) }
    }

    fun cancelOrder(outOrderNo: String) {
        call(getModel()?.cancelOrder(outOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onOrderCancelled(it) }
    }

    fun deleteOrder(outOrderNo: String) {
        call(getModel()?.deleteOrder(outOrderNo), { it.isSuccess() }, { it.message }) { getView()?.onOrderDeleted(it) }
    }
}
