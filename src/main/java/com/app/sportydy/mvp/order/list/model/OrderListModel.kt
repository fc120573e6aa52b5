/*
 * Request layer for shop orders and hotel bookings. It lists both kinds, runs their cancel, delete
 * and refund calls, and loads a shop order's detail and its delivery trace. Every method returns
 * the SportyDyApi request, or null when getService() yields no service. Hotel refunds take two
 * steps: hotelRefundQuote first fetches the refund terms, then hotelRefund confirms them with the
 * same order number.
 */
package com.app.sportydy.mvp.order.list.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.ExpressInfoData
import com.app.sportydy.function.order.bean.HotelOrderCancelResponse
import com.app.sportydy.function.order.bean.HotelOrderReponse
import com.app.sportydy.function.order.bean.HotelRefundData
import com.app.sportydy.function.shopping.bean.OrderDetailResponce
import com.app.sportydy.function.shopping.bean.OrderParam
import com.app.sportydy.function.shopping.bean.ShopOrderListData
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

/** Shop and hotel orders of the orders screen and the shop order detail. */
class OrderListModel : BaseModel<SportyDyApi>() {
    /**
     * The filter and paging fields are passed through as the given map.
     */
    fun shopOrders(params: Map<String, Any>): Observable<ShopOrderListData>? = getService()?.getShopOrderList(params)
    /**
     * The two leading arguments are sent as null. The page and the size go as strings, so page 2
     * with size 10 sends "2" and "10".
     */
    fun hotelOrders(page: Int, size: Int): Observable<HotelOrderReponse>? =
        getService()?.searchHotelBookings(null, null, page.toString(), size.toString())
    fun deleteHotel(hotelOrderSn: String): Observable<HotelOrderCancelResponse>? = getService()?.deleteHotelBooking(hotelOrderSn)
    fun cancelHotel(orderNo: String): Observable<HotelOrderCancelResponse>? = getService()?.cancelUnpaidHotelBooking(orderNo)
    /**
     * First refund step: it reads the refund terms of a paid booking before anything is confirmed.
     */
    fun hotelRefundQuote(orderNo: String): Observable<HotelRefundData>? = getService()?.cancelHotelPayment(orderNo)
    /**
     * Second refund step: it sends the order number in a one-entry map under the key "orderNo".
     */
    fun hotelRefund(orderNo: String): Observable<HotelOrderCancelResponse>? = getService()?.cancelHotelPayConfirm(mapOf("orderNo" to orderNo))
    fun shopOrderDetail(orderId: String): Observable<OrderDetailResponce>? = getService()?.getOrderDetail(orderId)
    /**
     * The delivery trace is keyed by the shop order id.
     */
    fun express(orderId: String): Observable<ExpressInfoData>? = getService()?.getExpressTrace(orderId)

    /** action: cancel, confirm or delete */
    fun shopOrderAction(action: String, orderId: String): Observable<SimpleResponce>? {
        // Every shop action sends an OrderParam carrying only the order id.
        val param = OrderParam()
        param.orderId = orderId
        // Only "cancel" and "confirm" are matched. Any other value, such as "refund" or a
        // misspelling, falls through to deleteOrder.
        return when (action) {
            "cancel" -> getService()?.cancelOrder(param)
            "confirm" -> getService()?.confirmOrder(param)
            else -> getService()?.deleteOrder(param)
        }
    }
}
