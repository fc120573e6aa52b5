/*
 * Shows a paged two-column grid of hot products. It keeps the same page bookkeeping as the event
 * list. loadInitialData, onLoadMore and onRefresh each ask the presenter for the current page.
 * showProductList replaces the grid on page 1 and appends on later pages. Only the page number is
 * sent with a request, while the end-of-list check still compares the reply size with pageSize.
 */
package com.app.sportydy.function.home.fragment

import com.app.sportydy.R
import androidx.recyclerview.widget.GridLayoutManager
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.home.adapter.HotListAdapter
import com.app.sportydy.function.home.bean.ProductListData
import com.app.sportydy.network.request.ProductListRequest
import com.app.sportydy.function.home.mvp.presenter.HotListPresenter
import com.app.sportydy.function.home.mvp.view.HotListView
import com.app.sportydy.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_base_recycler.*

class HotListFragment :
    SportBaseFragment<ProductListRequest, HotListView, HotListPresenter>(),
    HotListView,
    OnRefreshLoadMoreListener {

    private var adapter = HotListAdapter()
    private var page = 1
    // This value is not passed to getHotList. It is used only to judge whether a reply was a full
    // page.
    private var pageSize = 15

    override fun getLayoutId() = R.layout.fragment_hot_list

    override fun initView() {
        base_recycler.adapter = adapter
        base_refresh.setOnRefreshLoadMoreListener(this)
        base_refresh.setEnableLoadMore(false)
        base_refresh.setEnableRefresh(false)
        // Two spans, so each product takes half the width.
        val gridLayoutManager = GridLayoutManager(context, 2)
        base_recycler.layoutManager = gridLayoutManager
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onError(error: String) {
        ToastUtils.showToast(error)
        dismissLoading()
        // A failed load more steps back, so the next one asks for the same page again.
        if (base_refresh.isLoading) page--
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
    }

    // Asks for the current page, which is 1 the first time the fragment is shown.
    override fun loadInitialData() {
        presenter?.getHotList(page)
    }

    override fun getLoadingTarget(): Any = base_refresh

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        presenter?.getHotList(page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        presenter?.getHotList(page)
    }

    override fun showProductList(t: ProductListData) {
        dismissLoading()
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
        if (page == 1) {
            adapter.data.clear()
            // result!! throws if the reply carries no result list.
            adapter.addData(t.result!!)
        } else {
            adapter.addData(t.result!!)
        }
        // For example, 15 results keep load more on, and 14 switch it off.
        if (t.result!!.size < pageSize) {
            base_refresh.setEnableLoadMore(false)
        } else {
            base_refresh.setEnableLoadMore(true)
        }
    }
}
