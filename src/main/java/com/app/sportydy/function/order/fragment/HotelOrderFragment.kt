/*
 * Shows the user's hotel orders in a paged list and acts on row buttons by their label. A refresh
 * resets page to 1 and replaces the list; load-more increments page and appends, and both request
 * 10 rows. Delete, cancel and refund go through the presenter behind a confirmation, and
 * onOrderChanged reloads page 1. A refund first fetches a quote; onHotelRefundQuoted shows the
 * amount and fee and sends the refund only when the user confirms.
 */
package com.app.sportydy.function.order.fragment

import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.hotel.activity.BookingHotelActivity
import com.app.sportydy.function.order.adapter.HotelOrderAdapter
import com.app.sportydy.function.order.adapter.OperationListener
import com.app.sportydy.function.order.bean.HotelOrderReponse
import com.app.sportydy.function.order.bean.HotelRefundData
import com.app.sportydy.function.shopping.activity.ShopPayActivity
import com.app.sportydy.mvp.order.list.model.OrderListModel
import com.app.sportydy.mvp.order.list.presenter.OrderListPresenter
import com.app.sportydy.mvp.order.list.view.OrderListView
import com.app.sportydy.utils.IntentUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Hotel bookings, newest first, with the row buttons of HotelOrderAdapter: delete, cancel an unpaid
 * booking, pay it (the shop pay screen), refund a paid one, book again. Coming back reloads the list.
 */
class HotelOrderFragment : SportBaseFragment<OrderListModel, OrderListView, OrderListPresenter>(), OrderListView,
    OnRefreshLoadMoreListener {
    private val adapter = HotelOrderAdapter()
    /**
     * Shared by refresh, load-more and onHotelOrdersLoaded, which reads it to choose between
     * replacing and appending.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_base_recycler

    private fun refreshLayout() = requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.base_recycler).adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty)
        refreshLayout().setOnRefreshLoadMoreListener(this)
        // Load-more stays off until a full page of 10 has arrived.
        refreshLayout().setEnableLoadMore(false)
        adapter.operationListener = object : OperationListener {
            override fun onOperation(tag: String, position: Int) {
                // The row is looked up when the button is tapped, so it reflects the list as it is
                // at that moment.
                val item = adapter.getItem(position)
                // Matches the exact label text the adapter passes; an unknown label does nothing.
                when (tag) {
                    "删除订单" -> confirm("确定删除该订单么?") { getPresenter()?.deleteHotelOrder(item.hotelOrderSn) }
                    "取消订单" -> confirm("确定取消该订单么?") { getPresenter()?.cancelHotelOrder(item.orderNo) }
                    "去支付" -> IntentUtils.createBuilder(requireContext(), ShopPayActivity::class.java)
                        .putExtra("orderIds", arrayListOf(item.orderNo)).start()
                    "申请退款" -> getPresenter()?.quoteHotelRefund(item.orderNo)
                    "再次预定" -> IntentUtils.createBuilder(requireContext(), BookingHotelActivity::class.java).start()
                }
            }
        }
    }

    /**
     * The action runs only on the positive button; "取消" just closes the dialog.
     */
    private fun confirm(title: String, action: () -> Unit) {
        AlertDialog.Builder(requireContext()).setTitle(title)
            .setPositiveButton("确定") { _, _ -> action() }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * The first load takes the same path as a pull-to-refresh.
     */
    override fun loadInitialData() = onRefresh(refreshLayout())

    override fun reloadsOnResume() = true

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getPresenter()?.loadHotelOrders(page, 10)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        getPresenter()?.loadHotelOrders(page, 10)
    }

    override fun onHotelOrdersLoaded(data: HotelOrderReponse) {
        refreshLayout().finishRefresh()
        refreshLayout().finishLoadMore()
        // A null result or item list is treated as an empty page, which also turns load-more off.
        val items = data.result?.items ?: emptyList()
        if (page == 1) adapter.setList(items) else adapter.addData(items)
        // For example, 10 rows keep load-more on, and 6 rows mark the last page.
        refreshLayout().setEnableLoadMore(items.size >= 10)
    }

    /**
     * orderNo comes back with the quote so the confirmation can refund that booking.
     */
    override fun onHotelRefundQuoted(orderNo: String, data: HotelRefundData) {
        val quote = data.result as? Map<*, *>
        // The refund request is sent only after this second confirmation.
        confirm("退款¥${quote?.get("refundAmount")}（手续费¥${quote?.get("refundFee")}），确定退订么?") { getPresenter()?.refundHotelOrder(orderNo) }
    }

    override fun onOrderChanged() = onRefresh(refreshLayout())

    override fun onError(error: String) {
        super.onError(error)
        // Stops both indicators so a failed request does not leave them spinning.
        refreshLayout().finishRefresh()
        refreshLayout().finishLoadMore()
    }
}
