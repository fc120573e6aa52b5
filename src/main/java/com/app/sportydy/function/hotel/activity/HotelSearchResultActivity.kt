/*
 * Shows a paged, sortable list of hotels for a query passed in by the caller, and opens either a
 * hotel's details or a map location search from it. loadInitialData reads the query, dates and
 * type from the intent. Every fetch then goes through reloadData, which copies the current sort
 * and order into the shared params before asking the presenter. Replies arrive in showHotelList or
 * onError, and the page number held in params decides whether the list is replaced or extended.
 * Sort taps, pull to refresh and a picked map location restart at page 1, while load more steps
 * one page forward.
 */
package com.app.sportydy.function.hotel.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.app.sportydy.R
import com.app.sportydy.hotel.model.HotelListModel
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.download.utils.LogUtil
import com.app.sportydy.function.hotel.adapter.HotelSearchAdapter
import com.app.sportydy.function.hotel.bean.HotelListData
import com.app.sportydy.function.hotel.bean.HotelQueryParams
import com.app.sportydy.hotel.presenter.HotelListPresenter
import com.app.sportydy.hotel.view.HotelListView
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Acts as its own HotelListView for the presenter and as the refresh layout's listener, so pull
 * and scroll gestures land in onRefresh and onLoadMore.
 */
class HotelSearchResultActivity :
    SportBaseActivity<HotelListModel, HotelListView, HotelListPresenter>(),
    HotelListView,
    OnRefreshLoadMoreListener {

    /**
     * Positions clicked in the list index straight into this adapter's data.
     */
    val adapter: HotelSearchAdapter = HotelSearchAdapter()
    /**
     * Mutated in place for paging, sorting and location, and sent whole on each query; it must be
     * set by loadInitialData before any handler reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var params: HotelQueryParams
    /**
     * Both dates come from the intent, default to 0 when absent, and are passed on unchanged to
     * the detail screen.
     */
    var startDate: Long = 0L
        private set
    var endDate: Long = 0L
        private set
    /**
     * 1 unless the intent says otherwise; any other value gives the adapter a fixed keyword.
     */
    private var searchType: Int = 1
    /**
     * Must be one of distance, price or starRating, the only keys updateSortHighlight draws.
     */
    var sort: String = "distance" // 默认距离
    var order: String = "asc"     // 默认升序

    override fun getLayoutId(): Int = R.layout.activity_hotel_search_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getImmersionBar()?.statusBarColor(R.color.status_bar_bg)
            ?.fitsSystemWindows(true)
            ?.statusBarDarkFont(true)
            ?.init()
    }

    override fun initView() {
        LogUtil.d("HotelSearchResultActivity", "initView ... ")
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.base_recycler)
        recyclerView.adapter = adapter
        // Pull and scroll gestures on the list are routed to onRefresh and onLoadMore below.
        findViewById<SmartRefreshLayout>(R.id.base_refresh).setOnRefreshLoadMoreListener(this)
        // The lambda's own adapter parameter is ignored; the item comes from this.adapter at the
        // clicked position, and its id is sent as a string.
        adapter.setOnItemClickListener { adapter, view, pos ->
            val item = this.adapter.data[pos]
            val builder = IntentUtils.createBuilder(this, HotelInfoActivity::class.java)
            builder.putExtra("hotel_id", item.hotelId.toString())
            builder.putExtra("city_code", params.cityCode)
            builder.putExtra("check_in_date", startDate)
            builder.putExtra("check_out_date", endDate)
            builder.start()
        }

        // 设置空视图
        adapter.setEmptyView(R.layout.layout_empty)

        // 初始化选中状态（默认距离）
        updateSortHighlight()

        // 距离点击处理
        findViewById<LinearLayout>(R.id.distance_layout).setOnClickListener {
            // Tapping the active key flips its order, so distance asc becomes distance desc;
            // tapping it from another key starts at distance asc.
            if (sort == "distance") {
                order = if (order == "asc") "desc" else "asc"
            } else {
                sort = "distance"
                order = "asc"
            }
            updateSortHighlight()
            // Calling the listener method directly resets to page 1 and refetches with the new
            // sort, after the arrows have already been redrawn.
            onRefresh(findViewById<SmartRefreshLayout>(R.id.base_refresh))
        }

        // 价格点击处理
        findViewById<LinearLayout>(R.id.price_layout).setOnClickListener {
            if (sort == "price") {
                order = if (order == "asc") "desc" else "asc"
            } else {
                sort = "price"
                order = "asc"
            }
            updateSortHighlight()
            onRefresh(findViewById<SmartRefreshLayout>(R.id.base_refresh))
        }

        // 星级点击处理
        findViewById<LinearLayout>(R.id.star_layout).setOnClickListener {
            if (sort == "starRating") {
                order = if (order == "asc") "desc" else "asc"
            } else {
                sort = "starRating"
                // Unlike distance and price, a first tap on star rating starts descending.
                order = "desc" // 默认降序
            }
            updateSortHighlight()
            onRefresh(findViewById<SmartRefreshLayout>(R.id.base_refresh))
        }

        // Opens the map search with the current location; request code 10000 must match the check
        // in onActivityResult.
        findViewById<LinearLayout>(R.id.search_layout).setOnClickListener {
            val builder = IntentUtils.createBuilder(this, MapHotelSearchActivity::class.java)
            builder.putExtra(
                "city",
                params.currentLocation
            )
            builder.startForResult(10000)
        }
    }

    // 更新选中状态和箭头
    private fun updateSortHighlight() {
        // Exactly one label gets the selected colour and the other two the normal one. The active
        // arrow shows ic_sort_desc for desc or ic_sort_asc for asc, and the other arrows get
        // ic_sort_normal. Any other sort value leaves the views untouched.
        when (sort) {
            "distance" -> {
                findViewById<TextView>(R.id.tv_distance_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_selected))
                findViewById<TextView>(R.id.tv_price_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_normal))
                findViewById<TextView>(R.id.tv_star_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_normal))
                // Any order other than desc is drawn as ascending.
                if (order == "desc") {
                    findViewById<ImageView>(R.id.iv_distance_arrow)
                        .setImageResource(R.mipmap.ic_sort_desc)
                    findViewById<ImageView>(R.id.iv_price_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                    findViewById<ImageView>(R.id.iv_star_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                } else {
                    findViewById<ImageView>(R.id.iv_distance_arrow)
                        .setImageResource(R.mipmap.ic_sort_asc)
                    findViewById<ImageView>(R.id.iv_price_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                    findViewById<ImageView>(R.id.iv_star_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                }
            }
            "price" -> {
                findViewById<TextView>(R.id.tv_price_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_selected))
                findViewById<TextView>(R.id.tv_distance_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_normal))
                findViewById<TextView>(R.id.tv_star_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_normal))
                if (order == "desc") {
                    findViewById<ImageView>(R.id.iv_price_arrow)
                        .setImageResource(R.mipmap.ic_sort_desc)
                    findViewById<ImageView>(R.id.iv_distance_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                    findViewById<ImageView>(R.id.iv_star_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                } else {
                    findViewById<ImageView>(R.id.iv_price_arrow)
                        .setImageResource(R.mipmap.ic_sort_asc)
                    findViewById<ImageView>(R.id.iv_distance_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                    findViewById<ImageView>(R.id.iv_star_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                }
            }
            "starRating" -> {
                findViewById<TextView>(R.id.tv_star_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_selected))
                findViewById<TextView>(R.id.tv_distance_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_normal))
                findViewById<TextView>(R.id.tv_price_sort)
                    .setTextColor(resources.getColor(R.color.sort_text_normal))
                if (order == "desc") {
                    findViewById<ImageView>(R.id.iv_star_arrow)
                        .setImageResource(R.mipmap.ic_sort_desc)
                    findViewById<ImageView>(R.id.iv_price_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                    findViewById<ImageView>(R.id.iv_distance_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                } else {
                    findViewById<ImageView>(R.id.iv_star_arrow)
                        .setImageResource(R.mipmap.ic_sort_asc)
                    findViewById<ImageView>(R.id.iv_price_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                    findViewById<ImageView>(R.id.iv_distance_arrow)
                        .setImageResource(R.mipmap.ic_sort_normal)
                }
            }
        }
    }

    override fun loadInitialData() {
        // The cast throws if the extra is missing or of another type.
        params = intent.getSerializableExtra("search_params") as HotelQueryParams
        startDate = intent.getLongExtra("start_date", 0)
        endDate = intent.getLongExtra("end_date", 0)
        searchType = intent.getIntExtra("type", 1) // 获取类型，默认为1
        // The first fetch uses the default sort, distance ascending, since no tab has been tapped
        // yet.
        showLoadingView()
        // 初始加载
        reloadData()
        // Set after the fetch has started, but before its reply arrives and reaches the adapter.
        if (searchType != 1) adapter.keyword = "赛场"
    }

    /**
     * pageNo is left as the caller set it; if presenter is null, nothing is sent and no reply ends
     * the spinners.
     */
    private fun reloadData() {
        params.sort = sort
        params.order = order
        presenter?.queryHotelList(params)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK reply to the map request counts; a cancelled search or a missing item leaves
        // the list as it is.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            val poiItem: PoiItem? = data?.getParcelableExtra("data")
            if (poiItem != null) {
                // Coordinates are stored as strings; the page is reset to 1 so the new area
                // replaces the list, while the chosen sort is kept.
                params.longitude = poiItem.latLonPoint.longitude.toString()
                params.latitude = poiItem.latLonPoint.latitude.toString()
                params.pageNo = 1
                adapter.keyword = poiItem.title
                reloadData()
            }
        }
    }

    /**
     * Loading is ended and load more is switched off first, then switched back on only when a full
     * page arrived.
     */
    override fun showHotelList(data: HotelListData) {
        finishSmartRefreshLayout()
        findViewById<SmartRefreshLayout>(R.id.base_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.base_refresh).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(false)
        // Page 1 replaces the whole list, even with an empty result, which lets the empty view
        // appear.
        if (params.pageNo == 1) {
            adapter.setNewInstance(data.result.items)
        } else {
            // Later pages append only when they bring items, so an empty page leaves existing rows
            // alone.
            if (!data.result.items.isNullOrEmpty()) {
                adapter.addData(data.result.items)
            }
        }
        // 是否允许再次加载
        if (!data.result.items.isNullOrEmpty() && data.result.items.size >= params.pageSize!!) {
            findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(true)
        } else {
            findViewById<SmartRefreshLayout>(R.id.base_refresh).setEnableLoadMore(false)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page 2 becomes 3; a null page number stays null because of the safe call.
        params.pageNo = params.pageNo?.plus(1)
        reloadData()
    }

    override fun onError(error: String) {
        // Failure also ends both spinners so the refresh layout does not stay stuck. A failed later
        // page takes its number back, so the next pull asks for it again.
        finishSmartRefreshLayout()
        // A failed page 3 goes back to 2, while page 1 stays 1.
        params.pageNo?.let { if (it > 1) params.pageNo = it - 1 }
        ToastUtils.showToast(error)
        findViewById<SmartRefreshLayout>(R.id.base_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.base_refresh).finishLoadMore()
    }

    /**
     * Also reached from the three sort taps, so every sort change restarts at page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        params.pageNo = 1
        reloadData()
    }

    /**
     * Hands the refresh layout to the base class as the loading target.
     */
    override fun getLoadingTarget(): Any = findViewById<SmartRefreshLayout>(R.id.base_refresh)
}
