/*
 * Shows one status filter of the user's shop orders as a paged pull-to-refresh list. A refresh
 * sets page to 1 and asks the presenter for 10 orders of the showType kept in the arguments. A
 * load-more raises page first. The shared page value tells onShopOrdersLoaded whether to replace
 * or append the results. Load-more is switched on only after a full page arrives. Tapping a row
 * opens ShopOrderDetailActivity with that order's id.
 */
package com.app.sportydy.function.order.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.order.activity.ShopOrderDetailActivity
import com.app.sportydy.function.shopping.bean.OrderDetailResponce
import com.app.sportydy.function.shopping.bean.ShopOrderListData
import com.app.sportydy.mvp.order.list.model.OrderListModel
import com.app.sportydy.mvp.order.list.presenter.OrderListPresenter
import com.app.sportydy.mvp.order.list.view.OrderListView
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Shop orders of one server showType (0 all, 1 unpaid, 2 paid, 3 refund, 4 done); a row opens its detail.
 * Coming back to the page reloads it, since the detail may have changed the order.
 */
class ShopOrderFragment : SportBaseFragment<OrderListModel, OrderListView, OrderListPresenter>(), OrderListView,
    OnRefreshLoadMoreListener {
    /**
     * The name column shows the first goods' name and adds a count when there is more than one
     * goods. For example, three goods with "A" first give "A 等3件商品". A single goods gives just its
     * name. A null or empty goods list gives an empty name.
     */
    private val adapter = object : BaseQuickAdapter<OrderDetailResponce.OrderBean, BaseViewHolder>(R.layout.item_shop_order) {
        override fun convert(holder: BaseViewHolder, item: OrderDetailResponce.OrderBean) {
            val goods = item.goodsList ?: emptyList()
            holder.setText(R.id.tv_order_number, "订单号：${item.orderSn}")
            holder.setText(R.id.tv_order_status, item.orderStatusText)
            holder.setText(R.id.tv_name, goods.firstOrNull()?.goodsName.orEmpty() + if (goods.size > 1) " 等${goods.size}件商品" else "")
            holder.setText(R.id.tv_price, "¥${item.actualPrice}")
        }
    }
    /**
     * The page number starts at 1 and is set before each request. The callback then reads it to
     * decide between replacing and appending, so it must match the request that is in flight.
     */
    private var page = 1

    companion object {
        /**
         * showType goes into the arguments here and is read back on every request. It falls back
         * to 0 when it is absent.
         */
        fun newInstance(showType: Int) = ShopOrderFragment().apply { arguments = Bundle().apply { putInt("showType", showType) } }
    }

    override fun getLayoutId(): Int = R.layout.activity_base_recycler

    /**
     * The view is looked up again on each call through requireView(), so this only works while the
     * fragment's view exists.
     */
    private fun refreshLayout() = requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.base_recycler).adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty)
        refreshLayout().setOnRefreshLoadMoreListener(this)
        // Load-more starts off and is turned on only once a first page comes back full.
        refreshLayout().setEnableLoadMore(false)
        adapter.setOnItemClickListener { _, _, position ->
            IntentUtils.createBuilder(requireContext(), ShopOrderDetailActivity::class.java)
                .putExtra("orderId", adapter.getItem(position).id)
                .start()
        }
    }

    /**
     * The first load goes through the refresh path, so page is reset to 1 and the list is replaced
     * rather than appended.
     */
    override fun loadInitialData() = onRefresh(refreshLayout())

    override fun reloadsOnResume() = true

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getPresenter()?.loadShopOrders(arguments?.getInt("showType") ?: 0, page, 10)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request, so the callback sees a page above 1 and appends.
        page++
        getPresenter()?.loadShopOrders(arguments?.getInt("showType") ?: 0, page, 10)
    }

    override fun onShopOrdersLoaded(data: ShopOrderListData) {
        refreshLayout().finishRefresh()
        refreshLayout().finishLoadMore()
        // Null data or null items count as an empty page. On page 1 this clears the list and shows
        // the empty view.
        val items = data.data?.items ?: emptyList()
        if (page == 1) adapter.setList(items) else adapter.addData(items)
        // Load-more stays on only for a full page. For example, 10 items keep it on and 7 turn it
        // off. When the total is an exact multiple of 10, one more request returns 0 items and
        // then turns it off.
        refreshLayout().setEnableLoadMore(items.size >= 10)
    }

    override fun onError(error: String) {
        super.onError(error)
        // Both indicators are stopped, because the failed request may have come from either a
        // refresh or a load-more.
        refreshLayout().finishRefresh()
        refreshLayout().finishLoadMore()
    }
}
