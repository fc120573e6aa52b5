/*
 * Shows a paged list of events, asking the presenter for pages of 15 and filling the adapter from
 * showActivityInfo. Every request path shares the page field. Load more raises it before asking,
 * refresh sets it back to 1, and onError lowers it after a failed load more. showActivityInfo
 * reads the same field to choose between replacing the rows and appending to them.
 */
package com.app.sportydy.function.home.fragment

import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.home.adapter.EventListAdapter
import com.app.sportydy.function.home.bean.ActivityInfoData
import com.app.sportydy.network.request.ActivityInfoRequest
import com.app.sportydy.function.home.mvp.presenter.EventListPresenter
import com.app.sportydy.function.home.mvp.view.EventListView
import com.app.sportydy.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_base_recycler.*

class EventListFragment :
    SportBaseFragment<ActivityInfoRequest, EventListView, EventListPresenter>(),
    EventListView,
    OnRefreshLoadMoreListener {

    private var adapter = EventListAdapter()
    private var page = 1
    private var pageSize = 15

    override fun getLayoutId() = R.layout.fragment_event_list

    override fun initView() {
        base_recycler.adapter = adapter
        base_refresh.setOnRefreshLoadMoreListener(this)
        // Load more stays off until showActivityInfo sees a full page.
        base_refresh.setEnableLoadMore(false)
        base_refresh.setEnableRefresh(false)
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

    override fun loadInitialData() {
        // Retry asks again for the current page, which after a failed load more is the page
        // last shown.
        presenter?.getEventList(page, pageSize)
    }

    override fun getLoadingTarget(): Any = base_refresh

    // The page is raised before the request, so when the reply comes in, page already names the
    // page being shown.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        presenter?.getEventList(page, pageSize)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        presenter?.getEventList(page, pageSize)
    }

    override fun showActivityInfo(t: ActivityInfoData) {
        dismissLoading()
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
        // Page 1 replaces the rows, and any later page is added after them.
        if (page == 1) {
            adapter.data.clear()
            adapter.addData(t.data!!)
        } else {
            adapter.addData(t.data!!)
        }
        // A reply of 15 items keeps load more on. Anything fewer, including an empty list, marks
        // the end.
        if (t.data!!.size < pageSize) {
            base_refresh.setEnableLoadMore(false)
        } else {
            base_refresh.setEnableLoadMore(true)
        }
    }
}
