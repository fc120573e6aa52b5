/*
 * Shows a paged list of match goods in a refresh layout, asking the presenter for one page at a
 * time and getting each page back in onMatchInfoLoaded. The page field is shared by both
 * directions: requests send it, and the response handler reads it to decide whether to replace or
 * append. So it must still hold the number of the page being answered. Pull-to-refresh is turned
 * off in initView, and only loading more moves the page forward.
 */
package com.app.sportydy.function.shopping.activity

import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.home.bean.MatchInfoData
import com.app.sportydy.function.shopping.adapter.MatchListAdapter
import com.app.sportydy.function.shopping.mvp.model.MatchListModel
import com.app.sportydy.module.shopping.mvp.presenter.MatchListPresenter
import com.app.sportydy.module.shopping.mvp.view.MatchListView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.layout_base_refresh.*

class MatchListFragment :
    SportBaseFragment<MatchListModel, MatchListView, MatchListPresenter>(),
    MatchListView, OnRefreshLoadMoreListener {
    private val adapter = MatchListAdapter()

    private var page = 1
    private var pageSize = 15

    // Both finish calls run before the result is checked, so the header and footer spinners stop
    // even when nothing comes back. Only the goods of the first result entry are used.
    override fun onMatchInfoLoaded(t: MatchInfoData) {
        showContentView()
        base_refresh.finishLoadMore()
        base_refresh.finishRefresh()
        val result = t.result
        if (result != null && result.size > 0) {
            // Page 1 (first load or refresh) replaces the whole list, and any later page is
            // appended to it.
            if (page == 1)
                adapter.setNewInstance(result[0].goods)
            else
                adapter.addData(result[0].goods)
        }
        // Load more stays enabled only while full pages are returned
        if (result != null && result.size > 0) {
            // With pageSize 15, a page of 15 goods keeps load more on, while a page of 9 turns it
            // off.
            if (result[0].goods.size >= pageSize) {
                base_refresh.setEnableLoadMore(true)
            } else {
                base_refresh.setEnableLoadMore(false)
            }
        } else {
            base_refresh.setEnableLoadMore(false)
        }
    }

    // Resets to the first page so the response replaces the list instead of appending.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getPresenter()?.loadMatchList(page, pageSize)
    }

    override fun initView() {
        base_recycler.adapter = adapter
        base_refresh.setOnRefreshLoadMoreListener(this)
        base_refresh.setEnableLoadMore(true)
        base_refresh.setEnableRefresh(false)
    }

    override fun loadInitialData() {
        getPresenter()?.loadMatchList(page, pageSize)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request is sent, so onMatchInfoLoaded sees the new page
        // number and appends.
        page++
        getPresenter()?.loadMatchList(page, pageSize)
    }

    override fun getLayoutId(): Int = R.layout.fragment_match_list

    // Loading, empty and error states are drawn over the refresh layout.
    override fun getLoadingTarget(): Any {
        return base_refresh
    }

}
