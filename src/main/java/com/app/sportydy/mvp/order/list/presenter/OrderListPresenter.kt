/*
 * Drives the shop and hotel order screens. Each method builds a request through the model and
 * passes it to call, along with a success test, the field holding the error text and the view
 * callback to run. Shop responses count as good when errno is 0 and report errmsg. Hotel responses
 * use isSuccess() and message. Delete, cancel, refund and shop actions all end in onOrderChanged,
 * which carries no payload.
 */
package com.app.sportydy.mvp.order.list.presenter

import com.app.sportydy.mvp.order.list.model.OrderListModel
import com.app.sportydy.mvp.order.list.view.OrderListView
import com.hammera.common.baseUI.BasePresenter
import com.hammera.common.baseUI.call

class OrderListPresenter : BasePresenter<OrderListModel, OrderListView>() {

    fun loadShopOrders(showType: Int, page: Int, limit: Int) {
        val params = hashMapOf<String, Any>("showType" to showType, "page" to page, "limit" to limit)
        call(getModel()?.shopOrders(params), { it.errno == 0 }, { it.errmsg }) { getView()?.onShopOrdersLoaded(it) }
    }

    fun loadHotelOrders(page: Int, size: Int) {
        call(getModel()?.hotelOrders(page, size), { it.isSuccess() }, { it.message }) { getView()?.onHotelOrdersLoaded(it) }
    }

    fun deleteHotelOrder(hotelOrderSn: String) {
        call(getModel()?.deleteHotel(hotelOrderSn), { it.isSuccess() }, { it.message }) { getView()?.onOrderChanged() }
    }

    fun cancelHotelOrder(orderNo: String) {
        call(getModel()?.cancelHotel(orderNo), { it.isSuccess() }, { it.message }) { getView()?.onOrderChanged() }
    }

    fun quoteHotelRefund(orderNo: String) {
        // The order number goes back with the quote so the view can tell which order it prices.
        call(getModel()?.hotelRefundQuote(orderNo), { it.isSuccess() }, { it.message }) { getView()?.onHotelRefundQuoted(orderNo, it) }
    }

    fun refundHotelOrder(orderNo: String) {
        call(getModel()?.hotelRefund(orderNo), { it.isSuccess() }, { it.message }) { getView()?.onOrderChanged() }
    }

    fun loadShopOrderDetail(orderId: String) {
        // Two independent requests start here, one for the detail and one for the express info,
        // and each reports to its own callback; nothing here orders their replies.
        call(getModel()?.shopOrderDetail(orderId), { it.errno == 0 }, { it.errmsg }) { getView()?.onShopOrderDetailLoaded(it) }
        call(getModel()?.express(orderId), { it.errno == 0 }, { it.errmsg }) { getView()?.onExpressLoaded(it) }
    }

    fun shopOrderAction(action: String, orderId: String) {
        call(getModel()?.shopOrderAction(action, orderId), { it.errno == 0 }, { it.errmsg }) { getView()?.onOrderChanged() }
    }
}
