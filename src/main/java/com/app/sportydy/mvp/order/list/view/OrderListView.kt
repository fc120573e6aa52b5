/*
 * Callbacks the order list presenter invokes on success. Each has an empty default body, so a
 * screen overrides only those for the requests it makes.
 */
package com.app.sportydy.mvp.order.list.view

import com.app.sportydy.function.home.bean.ExpressInfoData
import com.app.sportydy.function.order.bean.HotelOrderReponse
import com.app.sportydy.function.order.bean.HotelRefundData
import com.app.sportydy.function.shopping.bean.OrderDetailResponce
import com.app.sportydy.function.shopping.bean.ShopOrderListData
import com.hammera.common.baseUI.BaseView

interface OrderListView : BaseView {
    fun onShopOrdersLoaded(data: ShopOrderListData) {}
    fun onHotelOrdersLoaded(data: HotelOrderReponse) {}
    /**
     * Carries the order number the quote was asked for alongside the quote.
     */
    fun onHotelRefundQuoted(orderNo: String, data: HotelRefundData) {}
    fun onShopOrderDetailLoaded(data: OrderDetailResponce) {}
    fun onExpressLoaded(data: ExpressInfoData) {}
    /** an order action went through; the caller reloads */
    fun onOrderChanged() {}
}
