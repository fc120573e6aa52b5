/*
 * Runs a paged golf venue search: the user's keyword from the search box and optional coordinates
 * from the launching intent are packed, with paging and sort settings, into a parameter map for
 * the presenter. Results come back through showList or onError, which stop the refresh and
 * load-more spinners and keep pageIndex in step with the rows on screen. Pull-to-refresh, the
 * search action and load-more each set pageIndex before calling requestList. showList then reads
 * that same pageIndex to decide whether to replace or append rows. Tapping a row opens the detail
 * screen for that venue's id.
 */
package com.app.sportydy.function.shopping.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.app.sportydy.R
import com.app.sportydy.modules.shopping.mvp.presenter.GolfSearchPresenter
import com.app.sportydy.modules.shopping.mvp.view.GolfSearchView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.shopping.adapter.GolfBookItemAdapter
import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.app.sportydy.function.shopping.mvp.model.GolfSearchModel
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_golf_search.*

class GolfSearchActivity : SportBaseActivity<GolfSearchModel, GolfSearchView, GolfSearchPresenter>(), GolfSearchView, OnRefreshLoadMoreListener {
    // One-based page number sent as "page"; every entry point sets it before requestList, and
    // showList treats 1 as a fresh list to replace rather than extend.
    private var pageIndex: Int = 1
    // Sent as "limit"; showList takes any reply shorter than this as the last page.
    private var pageSize: Int = 15
    private var keyword = ""
    private var longitude = ""
    private var latitude = ""
    // Sort field and direction (with sortOrder below) are sent on every request; nothing in this
    // screen changes them.
    private var sortField = "isHot"
    private var sortOrder = "desc"
    private val golfAdapter: GolfBookItemAdapter = GolfBookItemAdapter()

    // Builds the query map: keyword, lon and lat are left out when empty, while page, limit, sort
    // and order are always sent. The flag goes to the presenter unchanged; refresh and load-more
    // pass false, the search action passes true.
    private fun requestList(shouldClear: Boolean) {
        val params = HashMap<String, Any>()
        if (keyword.isNotEmpty()) {
            params["keyword"] = keyword
        }
        params["page"] = pageIndex
        params["limit"] = pageSize
        if (longitude.isNotEmpty()) {
            params["lon"] = longitude
        }
        if (latitude.isNotEmpty()) {
            params["lat"] = latitude
        }
        params["sort"] = sortField
        params["order"] = sortOrder
        presenter?.searchGolf(params, shouldClear)
    }

    // Restarts from page 1 with whatever keyword and coordinates are current, so a refresh after a
    // search keeps that search.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        requestList(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_golf_search
    }

    override fun initView() {
        base_refresh.setOnRefreshLoadMoreListener(this)
        // Load-more starts off and is switched on only by showList once a full page has arrived.
        base_refresh.setEnableLoadMore(false)
        base_refresh.setEnableRefresh(true)
        base_refresh.setBackgroundResource(R.color.activity_bg)
        base_recycler.adapter = golfAdapter
        golfAdapter.setEmptyView(R.layout.layout_empty)
        // 设置球馆列表-Item点击
        golfAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The venue id is passed as a string under the "id" extra.
                IntentUtils.createBuilder(this@GolfSearchActivity, GolfDetailActivity::class.java)
                        ?.putExtra("id", golfAdapter.data[position].id.toString())
                        ?.start()
            }
        })
        iv_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only the text, keyword and page are reset; no request is sent, so the shown rows
                // stay until the next search or refresh.
                et_search.setText("")
                keyword = ""
                pageIndex = 1
            }
        })
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is trimmed, and the page goes back to 1 so the reply replaces
                    // the rows instead of appending to them.
                    keyword = v.text.toString().trim()
                    pageIndex = 1
                    requestList(true)
                }
                // Returning false leaves the action unconsumed, so the platform's default handling
                // of the key still runs.
                return false
            }
        })
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        showSoftInput(et_search)
    }

    override fun onError(error: String) {
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
        // A failed next page is asked for again on the next load rather than skipped.
        if (pageIndex > 1) pageIndex -= 1
        ToastUtils.showToast(error)
        showErrorState()
    }

    override fun showList(list: List<GolfSearchData.DataBean.ItemsBean>?) {
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
        // An empty reply on page 1 empties the list so the empty view appears; on later pages the
        // rows already shown are kept.
        if (list.isNullOrEmpty()) {
            if (pageIndex == 1) {
                golfAdapter.data.clear()
            }
            golfAdapter.notifyDataSetChanged()
        } else {
            if (pageIndex == 1) {
                golfAdapter.setNewInstance(list.toMutableList())
            } else {
                golfAdapter.addData(list)
            }
        }
        // With pageSize 15, a reply of 15 rows keeps load-more on, while 9 rows or none turn it
        // off.
        if (list.isNullOrEmpty() || list.count() < pageSize) {
            base_refresh.setEnableLoadMore(false)
        } else {
            base_refresh.setEnableLoadMore(true)
        }
    }

    override fun getLoadingTarget(): Any? {
        return base_layout
    }

    override fun loadInitialData() {
        // Missing "mLat"/"mLon" extras become empty strings, which requestList then leaves out of
        // the query.
        latitude = intent.getStringExtra("mLat") ?: ""
        longitude = intent.getStringExtra("mLon") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar?.statusBarColor(R.color.white)
                ?.fitsSystemWindows(true)
                ?.statusBarDarkFont(true)?.init()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page before the request; onError steps it back if that request fails.
        pageIndex += 1
        requestList(false)
    }
}
