/*
 * Runs the goods search screen: a search box, tag lists of past searches and server suggestions,
 * tabbed recommended goods and a paged result list. loadInitialData restores the history from
 * preferences as a JSON array and asks the presenter for recommendations and suggestions, which
 * are shown through showRecommendGoods and showSuggestions. Typing a keyword or tapping a tag sets
 * keyword and calls search, which restarts at page 1. showSearchResult then swaps the tag panel
 * for the result list, and onLoadMore advances pageIndex for further pages. The history list is
 * written back to preferences in onDestroy.
 */
package com.app.sportydy.function.home.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.app.sportydy.R
import com.app.sportydy.network.request.GoodRequest
import com.app.sportydy.mvp.home.goods.presenter.SearchPresenter
import com.app.sportydy.mvp.home.goods.view.SearchView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.home.adapter.RecommendGoodAdapter
import com.app.sportydy.function.home.adapter.SearchTagAdapter
import com.app.sportydy.function.home.adapter.TransverseGoodAdapter
import com.app.sportydy.function.home.bean.GoodRecommendData
import com.app.sportydy.function.home.bean.GoodSuggestData
import com.app.sportydy.function.home.bean.SearchGoodData
import com.app.sportydy.function.ticket.bean.TabEntity
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * Serves as the SearchView that the presenter reports to and as the load-more listener of
 * base_refresh.
 */
class HomeSearchActivity : SportBaseActivity<GoodRequest, SearchView, SearchPresenter>(), SearchView, OnLoadMoreListener {
    override fun getLayoutId(): Int = R.layout.activity_home_search

    override fun getViewModel(): Nothing? = null
    /**
     * Stays 0 until the first search; search sets it to 1 and onLoadMore increments it, and
     * showSearchResult replaces the list only when it is 1 and appends otherwise.
     */
    private var pageIndex = 0
    private val transverseGoodAdapter = TransverseGoodAdapter()
    private val recommendGoodAdapter = RecommendGoodAdapter()
    /**
     * The two tag adapters are separate instances, one for stored history and one for server
     * suggestions, and a tap on either starts a search.
     */
    private val historyAdapter = SearchTagAdapter()
    private val recommendTagAdapter = SearchTagAdapter()

    /**
     * Sent with every request; a returned page shorter than this turns load more off.
     */
    private var pageSize = 10
    private var keyword = ""
    /**
     * Holds the history oldest first, because search appends to the end, and search skips keywords
     * already present; it is persisted under USER_SEARCH_HISTORY.
     */
    private val historyList = ArrayList<String>()


    override fun initView() {
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).setText("")
        }
        // Only the keyboard's search action triggers a search, and only with non-blank text; the
        // keyword is stored trimmed, so "  shoes " searches for "shoes".
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断是否是“搜索”键

                if (v.text.toString().trim().isNotEmpty()) {
                    keyword = v.text.toString().trim()
                    search()
                }

            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        }
        // Tapping a tag searches its text directly; the text in the search box is left unchanged.
        historyAdapter.setOnItemClickListener { _, _, position ->
            keyword = historyAdapter.getItem(position)
            search()
        }
        recommendTagAdapter.setOnItemClickListener { _, _, position ->
            keyword = recommendTagAdapter.getItem(position)
            search()
        }
        transverseGoodAdapter.setOnItemClickListener { _, _, position ->
            IntentUtils.startGoodsDetail(this, transverseGoodAdapter.getItem(position).detailType, transverseGoodAdapter.getItem(position).id.toString())
        }
        // Flexbox rows that wrap, so tags of differing widths flow left to right onto new lines.
        val historyLayoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        findViewById<RecyclerView>(R.id.history_recycler).layoutManager = historyLayoutManager
        // Same wrapping row layout as the history tags, used for the suggestion tags.
        val recommendLayoutManager= FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        findViewById<RecyclerView>(R.id.recommend_recycler).layoutManager = recommendLayoutManager
        findViewById<RecyclerView>(R.id.base_recycler).apply {
            adapter = transverseGoodAdapter
        }
        // Shown when the result list holds no items.
        transverseGoodAdapter.setEmptyView(R.layout.list_emptyview)

        findViewById<RecyclerView>(R.id.history_recycler).apply {
            adapter = historyAdapter
        }

        findViewById<RecyclerView>(R.id.recommend_recycler).apply {
            adapter = recommendTagAdapter
        }

        findViewById<RecyclerView>(R.id.recommend_good_recycler).apply {
            layoutManager = LinearLayoutManager(this@HomeSearchActivity)
            adapter = recommendGoodAdapter
        }
        // The load-more listener is registered here, but load more stays off until
        // showSearchResult receives a full page; pull-to-refresh is never turned on.
        findViewById<SmartRefreshLayout>(R.id.base_refresh).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableRefresh(false)
        recommendGoodAdapter.setEmptyView(R.layout.list_emptyview)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.history_delete).setOnClickListener {
            // Confirming empties both the backing list and the adapter's own data; the emptied
            // list reaches preferences in onDestroy.
            AlertDialog.Builder(this)
                    .setTitle("确定清空搜索历史么？")
                    .setPositiveButton("确定") { _, _ -> historyList.clear()
                    historyAdapter.data.clear()
                    historyAdapter.notifyDataSetChanged()}
                    .setNegativeButton("取消") { _, _ -> }
                    .show()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun loadInitialData() {
        // The stored value defaults to "[]", so a first run parses to an empty list and the
        // history section stays hidden.
        historyList.addAll(JSON.parseArray(PreferenceManager.getInstance().getValue("USER_SEARCH_HISTORY", "[]").toString(),String::class.java))
        if(historyList.size>0){
            findViewById<LinearLayout>(R.id.history_layout).visibility = View.VISIBLE
            // newest searches first
            historyAdapter.setNewInstance(historyList.reversed().toMutableList())
        }
        // Both requests go through the nullable presenter, so with no presenter neither is sent;
        // the keyboard is then raised for the search box.
        mPresenter?.loadRecommendGoods()
        mPresenter?.loadSuggestions()
        showSoftInput(findViewById(R.id.et_search))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // White status bar with dark icons; fitsSystemWindows keeps the content below the bar.
        getImmersionBar()?.statusBarColor(R.color.white)?.fitsSystemWindows(true)?.statusBarDarkFont(true)?.init()
    }

    /**
     * Does nothing when data is null or all three lists are empty, which leaves the recommendation
     * section hidden.
     */
    override fun showRecommendGoods(t: GoodRecommendData) {
        t.data?.apply {
            if (hotList.isNullOrEmpty() && travelList.isNullOrEmpty() && matchList.isNullOrEmpty()) return
            findViewById<LinearLayout>(R.id.recommend_good_layout).visibility=View.VISIBLE
            // Titles are added in the order that onTabSelect maps positions to lists: 0 to
            // hotList, 1 to matchList and 2 to travelList.
            val tabEntities = arrayListOf<CustomTabEntity>()
            tabEntities.add(TabEntity("热搜商品"))
            tabEntities.add(TabEntity("赛事周边"))
            tabEntities.add(TabEntity("热门线路"))
            findViewById<CommonTabLayout>(R.id.booking_tab).setTabData(tabEntities)
            findViewById<CommonTabLayout>(R.id.booking_tab).setOnTabSelectListener(object : OnTabSelectListener{
                override fun onTabSelect(position: Int) {
                    if (position == 0) {
                        recommendGoodAdapter.setNewInstance(t.data.hotList)
                    }else if (position == 1){
                        recommendGoodAdapter.setNewInstance(t.data.matchList)
                    }else {
                        recommendGoodAdapter.setNewInstance(t.data.travelList)
                    }
                }

                override fun onTabReselect(position: Int) {
                }
            })
            // Starts on the first tab and fills the list with hotList directly, so goods show
            // before any tab is tapped.
            findViewById<CommonTabLayout>(R.id.booking_tab).setCurrentTab(0)
            recommendGoodAdapter.setNewInstance(hotList)
        }

    }

    /**
     * Shows suggestions only when the list is non-empty; each entry contributes its keyword, in
     * the order received.
     */
    override fun showSuggestions(t: GoodSuggestData) {
        t.data?.apply {
            if (this.isNullOrEmpty()) return
            val strings = arrayListOf<String>()
            t.data?.forEach {
                strings.add(it.keyword)
            }
            findViewById<LinearLayout>(R.id.recommend_layout).visibility=View.VISIBLE
            recommendTagAdapter.setNewInstance(strings)
        }
    }

    /**
     * An empty first page only shows a toast and returns, so the tag panel and any earlier results
     * stay as they were.
     */
    override fun showSearchResult(t: SearchGoodData) {
        dismissLoading()
        if(pageIndex==1){
            if (t.data.items.isNullOrEmpty()){
                ToastUtils.showToast("没有找到您要的商品！")
                return
            }
        }
        // Any other response hides the tag panel, shows the result list and ends a running
        // load-more animation.
        findViewById<LinearLayout>(R.id.good_layout).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.search_tag_layout).visibility=View.GONE
        findViewById<SmartRefreshLayout>(R.id.base_refresh).finishLoadMore()
        t.data.apply {
            // Page 1 replaces the list and later pages append to it.
            if(pageIndex==1)
                transverseGoodAdapter.setNewInstance(items)
            else
                transverseGoodAdapter.addData(items)
            // A short page marks the end: with pageSize 10, a page of 10 items keeps load more on
            // and a page of 7 turns it off.
            if (items.size < pageSize) {
                findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(false)
            } else {
                findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(true)
            }
        }

    }

    /**
     * Starts a new search from page 1 with the current keyword. A keyword already in history keeps
     * its old position, so history [a, b] stays [a, b] after searching a. The history adapter is
     * not refreshed here.
     */
    fun search() {
        pageIndex = 1
        if (!historyList.contains(keyword))
            historyList.add(keyword)
        showLoadingView()
        mPresenter?.searchGoods(keyword, pageIndex, pageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        // History, including keywords added or cleared during this session, is saved as a JSON
        // array when the screen is destroyed.
        PreferenceManager.getInstance().putValue("USER_SEARCH_HISTORY", JSON.toJSONString(historyList))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageIndex is raised before the request, so a result handled while it is above 1 is
        // appended instead of replacing the list.
        pageIndex++
        mPresenter?.loadMoreGoods(keyword, pageIndex, pageSize,false)
    }
}
