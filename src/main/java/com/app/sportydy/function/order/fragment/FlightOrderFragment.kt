/*
 * Lists flight orders for one status tab and pages them through the presenter and
 * SmartRefreshLayout. Row actions (pay, cancel, delete) are sent to the presenter. loadInitialData
 * turns the tab label given to newInstance into orderStatusCode, wires up the adapter and refresh
 * listeners, and fetches page 1. pageNumber and pageSize are shared by loadData,
 * onOrderListLoaded, onError and the refresh callbacks. A successful cancel or delete posts
 * FlightStatusEvent. That event, or a PayStatusEvent, makes each subscribed instance whose
 * isActive is true reload from page 1.
 */
package com.app.sportydy.function.order.fragment

import android.app.AlertDialog
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.order.activity.FlightOrderDetailsActivity
import com.app.sportydy.function.order.adapter.FlightOrderAdapter
import com.app.sportydy.function.order.adapter.OperationListener
import com.app.sportydy.function.order.bean.FlightOrderListData
import com.app.sportydy.function.order.bean.FlightStatusEvent
import com.app.sportydy.function.ticket.activity.PlaneTicketOrderPayActivity
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.mvp.order.flight.model.FlightOrderModel
import com.app.sportydy.mvp.order.flight.presenter.FlightOrderListPresenter
import com.app.sportydy.mvp.order.flight.view.FlightOrderListView
import com.app.sportydy.payment.PayStatusEvent
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.app.sportydy.custom.download.utils.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FlightOrderFragment :
    SportBaseFragment<FlightOrderModel, FlightOrderListView, FlightOrderListPresenter>(),
    FlightOrderListView, OnRefreshLoadMoreListener {
    /**
     * One-based page index sent as "page". It is reset to 1 on every refresh and advanced by
     * onLoadMore.
     */
    private var pageNumber = 1
    /**
     * Sent as "limit", and also the threshold onOrderListLoaded uses to decide whether load more
     * stays enabled.
     */
    private var pageSize = 10
    val adapter: FlightOrderAdapter = FlightOrderAdapter()

    /**
     * Zero means no filter: loadData then leaves orderStatus out of the query.
     */
    private var orderStatusCode = 0

    companion object {
        /**
         * The label is stored under "orderStatus" and only read in loadInitialData, so it must
         * match one of the labels listed there for the tab to be filtered.
         */
        fun newInstance(orderStatus: String): FlightOrderFragment {
            val fragment = FlightOrderFragment()
            val bundle = Bundle()
            bundle.putString("orderStatus", orderStatus)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        // Guarded so that repeated initView calls don't register the same subscriber twice. The
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun loadInitialData() {
        val orderStatus = arguments?.getString("orderStatus")
        LogUtil.d("FlightOrderFragment", "orderStatus  $orderStatus")
        // Each tab label maps to a numeric status code; for example, the third label gives 30 and
        // the fourth gives 10. A missing or unmatched label leaves the code at 0, so that tab
        // shows unfiltered orders.
        when (orderStatus) {
            "全部" -> {
                orderStatusCode = 0
            }
            "处理中" -> {
                orderStatusCode = 20
            }
            "已出票" -> {
                orderStatusCode = 30
            }
            "待付款" -> {
                orderStatusCode = 10
            }
            "退/改签" -> {
                orderStatusCode = 40
            }
        }
        // Opens the details screen with the tapped row's outOrderNo. The fragment's adapter is
        // named explicitly because the lambda's adapter parameter shadows it.
        adapter.setOnItemClickListener { adapter, view, position ->
            context?.let {
                IntentUtils.createBuilder(it, FlightOrderDetailsActivity::class.java)
                    ?.putExtra(
                        "orderId",
                        this@FlightOrderFragment.adapter.data[position].outOrderNo
                    )?.start()
            }
        }
        val base_recycler = requireView().findViewById<RecyclerView>(R.id.base_recycler)
        base_recycler.adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)
            .setOnRefreshLoadMoreListener(this@FlightOrderFragment)
        // Load more starts disabled; only onOrderListLoaded turns it on, after a full page
        // arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableRefresh(true)
        adapter.setEmptyView(R.layout.layout_empty)
        // Fetches page 1 once the views are wired. The result arrives in onOrderListLoaded or
        // onError.
        showLoadingView()
        pageNumber = 1
        loadData()
        // Row buttons report a text tag. Pay calls payOrder directly with mergeOutOrderNo. Cancel
        // and delete use outOrderNo and reach the presenter only through the positive button of a
        // confirmation AlertDialog. Any other tag is ignored.
        adapter.operationListener = object : OperationListener {
            override fun onOperation(tag: String, position: Int) {
                val bean = adapter.getItem(position)
                when (tag) {
                    "去支付" -> {
                        presenter?.payOrder(bean.mergeOutOrderNo)
                    }
                    "取消订单" -> {
                        AlertDialog.Builder(activity!!)
                            .setTitle("确定取消该订单么?")
                            .setCancelable(true)
                            .setPositiveButton(
                                "确定"
                            ) { _, _ ->
                                presenter?.cancelOrder(bean.outOrderNo)
                            }
                            .setNegativeButton(
                                "取消"
                            ) { _, _ -> }
                            .show();
                    }
                    "删除订单" -> {
                        AlertDialog.Builder(activity!!)
                            .setTitle("确定删除该订单么?")
                            .setCancelable(true)
                            .setPositiveButton(
                                "确定"
                            ) { _, _ ->
                                presenter?.deleteOrder(bean.outOrderNo)
                            }
                            .setNegativeButton(
                                "取消"
                            ) { _, _ -> }
                            .show();
                    }
                }
            }
        }
    }

    /**
     * The refresh layout is the view the base class treats as the loading target.
     */
    override fun getLoadingTarget(): Any {
        return requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)
    }

    override fun onOrderListLoaded(t: FlightOrderListData) {
        dismissLoading()
        requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).finishLoadMore()
        // Page 1 replaces the adapter contents and later pages are appended; a null result leaves
        // the list as it was.
        if (pageNumber == 1) {
            t.result?.let { adapter.setNewInstance(it) }
        } else {
            t.result?.let { adapter.addData(it) }
        }

        // Loading more stays enabled only while a full page came back
        t.result.let { result ->
            if (!result.isNullOrEmpty() && result.size >= pageSize) {
                // With pageSize 10, a page of 10 rows enables load more, while 7 rows, an empty
                // list or a null result disables it.
                requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(false)
            }

        }
    }


    fun loadData() {
        // A new map is built on each call, holding orderStatus only when filtered, plus limit and
        // page. For example, the third tab on page 2 sends orderStatus=30, limit=10, page=2.
        val queries = HashMap<String, Any>()

        if (orderStatusCode != 0) {
            queries["orderStatus"] = orderStatusCode
        }

        queries["limit"] = pageSize
        queries["page"] = pageNumber
        this@FlightOrderFragment.presenter?.loadOrderList(queries)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_flight_order
    }

    override fun onError(error: String) {
        dismissLoading()
        ToastUtils.showToast(error)
        // A failed load more steps back, so the next one asks for the same page again.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).isLoading) pageNumber--
        requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).finishRefresh()
        // For example, if load more had moved pageNumber from 2 to 3, a failure puts it back to 2.
        // Both finish calls run so that whichever indicator is spinning stops.
        requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).finishLoadMore()
    }

    override fun onOrderCancelled(t: ResultData) {
        // Posts an event instead of reloading directly, so every subscribed order tab, including
        // this one, can refresh through onEventMessage.
        EventBus.getDefault().post(FlightStatusEvent(1))
    }

    override fun onOrderDeleted(t: ResultData) {
        EventBus.getDefault().post(FlightStatusEvent(1))
    }

    override fun onPayOrderCreated(data: CreateOrderData?) {
        // Starts the payment screen with the created order's result under "dataBean"; nothing
        // happens once the fragment has no context.
        context?.let {
            IntentUtils.createBuilder(
                it,
                PlaneTicketOrderPayActivity::class.java
            )
                ?.putExtra("dataBean", data?.result)
                ?.start()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so that a destroyed fragment stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(status: PayStatusEvent) {
        // Only an instance whose isActive is true reloads. It goes through onRefresh, so the list
        // restarts at page 1.
        if (isActive) {
            val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)
            onRefresh(refreshLayout)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(status: FlightStatusEvent) {
        // Same reload path as the payment event, triggered by a cancel or delete in any tab.
        if (isActive) {
            val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)
            onRefresh(refreshLayout)
        }

    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Every refresh, whether pulled or triggered by an event, restarts at page 1, and
        // onOrderListLoaded then replaces the list.
        pageNumber = 1
        loadData()
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is advanced before the request; onError steps it back if the load fails.
        pageNumber++
        loadData()

    }
}
