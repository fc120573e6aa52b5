/*
 * Shows a paged, sortable list of golf courses for one city, plus a booking date the user picks.
 * loadInitialData asks the presenter for cities. onCitiesLoaded merges them into cityMap and then
 * requests location permission. If permission is granted, a single AMap fix fills the located-city
 * entry, the city label and the coordinates before the first fetch; if it is refused, the list is
 * fetched at once. fetchBookings builds its query from shared fields: the city label text,
 * keyword, pageNo, the sort pair and the coordinates. onGolfListLoaded and onError then read
 * pageNo to decide whether to replace the list, append to it or step back a page.
 */
package com.app.sportydy.function.shopping.activity

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.citypicker.CityPicker
import com.app.sportydy.custom.view.citypicker.adapter.OnPickListener
import com.app.sportydy.custom.view.citypicker.model.City
import com.app.sportydy.custom.view.citypicker.util.PinyinUtil
import com.app.sportydy.custom.view.timepicker.OnCalendarSelectDayListener
import com.app.sportydy.custom.view.timepicker.SelectionMode
import com.app.sportydy.custom.view.timepicker.TimePicker
import com.app.sportydy.custom.view.timepicker.model.CalendarDay
import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.shopping.adapter.GolfBookItemAdapter
import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.app.sportydy.function.shopping.mvp.model.GolfBookingModel
import com.app.sportydy.function.ticket.bean.TabEntity
import com.app.sportydy.mvp.shopping.golf.presenter.GolfBookingPresenter
import com.app.sportydy.mvp.shopping.golf.view.GolfBookingView
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_golf_booking.*
import java.util.Calendar

class GolfBookingActivity : SportBaseActivity<GolfBookingModel, GolfBookingView, GolfBookingPresenter>(), GolfBookingView, OnRefreshLoadMoreListener {
    /**
     * 定位服务类
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * ## 定位参数类
     */
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Key of the located-city group in cityMap; findCityCode skips this group so a located city is
     * matched only against loaded cities.
     */
    private val defaultCity = "当前城市"
    //当前页
    private var pageNo: Int = 1
    //分页数量
    private var pageSize: Int = 15
    //城市名
    private var cityName = ""
    //搜索关键字
    private var keyword = ""
    //经度
    private var lon = ""
    //纬度
    private var lat = ""
    //排序字段
    private var sortBy = "isHot"
    //排序方式
    private var sortOrder = "desc"
    //选中日期
    var selectDay = ""
    /**
     * Holds the course rows; onGolfListLoaded replaces its data on page 1 and appends on later
     * pages.
     */
    private val courseAdapter = GolfBookItemAdapter()
    /**
     * Insertion-ordered, and the located group is put in first by initView, so it stays ahead of
     * the groups added by onCitiesLoaded.
     */
    private val cityMap = LinkedHashMap<String, List<City>>()
    /**
     * Holds exactly one City at index 0; the location callback edits it in place, and because this
     * same list is stored in cityMap, the picker shows the update.
     */
    private val historyCities = ArrayList<City>()
    override fun getLayoutId(): Int = R.layout.activity_golf_booking

    override fun getLoadingTarget(): Any = base_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //状态栏设置
        getImmersionBar()?.statusBarColor(R.color.status_bar_bg)?.fitsSystemWindows(true)?.statusBarDarkFont(true)?.init()
    }

    override fun initView() {
        val tabList: MutableList<CustomTabEntity> = ArrayList()
        tabList.add(TabEntity("推荐球场"))
        tabList.add(TabEntity("距离最近"))
        tabList.add(TabEntity("价格最低"))
        booking_tab.setTabData(tabList as ArrayList<CustomTabEntity>)
        // Placeholder for the located city; fetchBookings leaves out the city parameter whenever
        // the label reads this same text.
        val cityBean = City("未定位", "#", "0")
        cityBean.isLocal = true
        historyCities.add(cityBean)
        cityMap[defaultCity] = historyCities
        setupCityPicker()
        base_refresh.setOnRefreshLoadMoreListener(this)
        // Load-more stays off until onGolfListLoaded receives a full page.
        base_refresh.setEnableLoadMore(false)
        base_refresh.setEnableRefresh(true)
        base_refresh.setBackgroundResource(R.color.color_background)
        base_recycler.adapter = courseAdapter
        courseAdapter.setEmptyView(R.layout.layout_empty)

        // Opens the detail screen with the course id as a string and the currently chosen date.
        courseAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = IntentUtils.createBuilder(this, GolfDetailActivity::class.java)
            intent?.putExtra("id", courseAdapter.data[position].id.toString())
            intent?.putExtra("mSelectDay", selectDay)
            intent?.start()
        }

        booking_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            // Tab index picks the sort pair: 0 is hot first, 1 is nearest first, and any other
            // index is cheapest first.
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        sortBy = "isHot"
                        sortOrder = "desc"
                    }
                    1 -> {
                        sortBy = "distance"
                        sortOrder = "asc"
                    }
                    else -> {
                        sortBy = "price"
                        sortOrder = "asc"
                    }
                }
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                pageNo = 1
                fetchBookings(true)
            }

        })
        // Passes the last known coordinates, which are empty strings when no location fix has
        // succeeded.
        search_layout.setOnClickListener {
            IntentUtils.createBuilder(this, GolfSearchActivity::class.java)
                .putExtra("mLon", lon)
                .putExtra("mLat", lat)
                .start()
        }
        //时间
        val c = Calendar.getInstance()
        // Defaults to today in yyyy-MM-dd; the label is the date followed directly by the weekday
        // text, with no separator.
        selectDay = TimeUtils.dateFormat(c.timeInMillis, "yyyy-MM-dd")
        val weekTime = TimeUtils.getWeek(c.timeInMillis)
        tv_time.text = "$selectDay$weekTime"

        iv_back.setOnClickListener {
            finish()
        }

        time_layout.setOnClickListener {
            showDatePicker()
        }
    }

    private fun setupCityPicker() {
        city_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The picker opens only once cities beyond the single located group have been
                // loaded.
                if (cityMap.size <= 1) return
                CityPicker.from(this@GolfBookingActivity)
                        .setCities(cityMap)
                        .setTitle("选择出发地")
                        .enableAnimation(true)
                        .setSelectCity(tv_city.text.toString())
                        .setOnPickListener(object : OnPickListener {
                            override fun onPick(position: Int, data: City?) {
                                // The label becomes the query's city, because fetchBookings reads
                                // the city from this view's text.
                                tv_city.text = data?.name
                                pageNo = 1
                                fetchBookings(true)
                            }

                            override fun onCancel() {}
                            // Asking for permission again leads back to startLocation through
                            // onPermissionsGranted.
                            override fun onLocate() {
                                requestPermission(10000, Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION)
                            }
                        })
                        .show()
            }
        })
    }

    /**
     * Offers a single-day picker from today to 31 days ahead; the preselected day is selectDay
     * parsed back from yyyy-MM-dd, or today when selectDay is empty.
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val startDate = calendar.time
        val defaultSelectDay: CalendarDay
        //若已有选中日期，则以此为默认选中日
        defaultSelectDay = if (selectDay.isEmpty()) {
            CalendarDay(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE])
        } else {
            val mDefaultSelectDay = Calendar.getInstance()
            mDefaultSelectDay.time = TimeUtils.stringToDate(selectDay, "yyyy-MM-dd")
            CalendarDay(mDefaultSelectDay[Calendar.YEAR], mDefaultSelectDay[Calendar.MONTH], mDefaultSelectDay[Calendar.DATE])
        }
        // The start date was captured before this shift, so the same Calendar object can be reused
        // to produce the end date.
        calendar.add(Calendar.DATE, 31)
        val endDate = calendar.time
        calendar.clear()
        TimePicker.from(this).enableAnimation(true)
                .isStick(true).isShowMonthTitleView(true)
                .setDateRange(startDate, endDate)
                .setSelectionMode(SelectionMode.SINGLE)
                .setSelectCalendar(defaultSelectDay, null)
                .setTitleText("选择预约日期")
                .setFirstSelectDayText("预约")
                .setSelectSame(true)
                .setCalendarSelectDayListener(object : OnCalendarSelectDayListener<CalendarDay?> {
                    // Only the first selected day is used. Changing the date updates selectDay and
                    // the label but does not refetch, so the date reaches only the detail screen.
                    override fun onCalendarSelectDay(selectCalendarDay: CalendarSelectDay<CalendarDay?>?) {
                        //选择的日期
                        val firstDay = selectCalendarDay?.firstSelectDay
                        firstDay?.let {
                            selectDay = TimeUtils.dateFormat(it.toDate().time, "yyyy-MM-dd")
                            val week = TimeUtils.getWeek(it.toDate().time)
                            tv_time.text = "$selectDay$week"
                            TimePicker.from(this@GolfBookingActivity).dismiss()
                        }
                    }
                })
                .show()
    }

    /**
     * Without location access the list is still fetched, using whatever city label and coordinates
     * are already present.
     */
    override fun onPermissionsDenied(activity: Activity, requestCode: Int, vararg deniedPermissions: String) {
        super.onPermissionsDenied(activity, requestCode, *deniedPermissions)
        fetchBookings(true)
    }

    override fun onPermissionDeniedForever(activity: Activity, requestCode: Int, vararg deniedPermissions: String) {
        super.onPermissionDeniedForever(activity, requestCode, *deniedPermissions)
        fetchBookings(true)
    }

    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        startLocation()
    }

    /***
     * @desc 触发定位
     */
    private fun startLocation() {
        //初始化定位
        locationClient?.onDestroy()
        // The previous client is destroyed before a new one is created, so repeated locate
        // requests do not leave an older client running.
        locationClient = AMapLocationClient(this)
        //初始化定位参数
        locationOption = AMapLocationClientOption()
        // Requests a single fix, so the listener is expected to fire once per startLocation call.
        locationOption?.isOnceLocation = true
        //设置定位监听
        locationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation) {
                // A located city is a new query, which starts again from the first page.
                pageNo = 1
                // A failed fix keeps the city and coordinates already known.
                if (aMapLocation.errorCode != AMapLocation.LOCATION_SUCCESS) {
                    fetchBookings(true)
                    return
                }
                val city = aMapLocation.city
                lon = aMapLocation.longitude.toString()
                lat = aMapLocation.latitude.toString()
                // The lookup decides only the stored code: the matched code, or "-1" when the city
                // is not in the loaded list. Both branches otherwise update the entry and the
                // label in the same way.
                val code = findCityCode(city)
                if (!TextUtils.isEmpty(code)) {
                    // Editing the shared entry in place updates cityMap[defaultCity] as well,
                    // because both refer to the same list.
                    historyCities[0].setName(city)
                    historyCities[0].setCode(code)
                    historyCities[0].setPinyin(PinyinUtil.toPinYin(city, "", PinyinUtil.Type.LOWERCASE))
                    historyCities[0].setLocal(true)
                    // Tells the open picker that locating has finished, so it can show the updated
                    // entry.
                    CityPicker.from(this@GolfBookingActivity).locateComplete()
                    tv_city.text = city
                } else {
                    historyCities[0].setName(city)
                    historyCities[0].setCode("-1")
                    historyCities[0].setPinyin(PinyinUtil.toPinYin(city, "", PinyinUtil.Type.LOWERCASE))
                    historyCities[0].setLocal(true)
                    CityPicker.from(this@GolfBookingActivity).locateComplete()
                    tv_city.text = city
                }
                fetchBookings(true)
            }
        })
        //设置定位模式
        locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位参数
        locationClient?.setLocationOption(locationOption)
        //启动定位
        locationClient?.startLocation()
    }

    /***
     * @desc 根据城市名查找城市编码，未找到时返回空串
     * @param name
     */
    private fun findCityCode(name: String): String {
        // Linear scan of every loaded group; the first city whose name matches exactly supplies
        // the code.
        for ((key, value) in cityMap) {
            if (key == defaultCity) continue
            for (item in value) {
                if (name == item.name) {
                    return item.code
                }
            }
        }
        return ""
    }

    /**
     * Entry point after loading; the map must not be null, since the !! throws on null. Permission
     * is requested only after the cities are merged, so the location lookup has names to match
     * against.
     */
    override fun onCitiesLoaded(map: LinkedHashMap<String, List<City>>?) {
        showContentView()
        cityMap.putAll(map!!)
        requestPermission(10000, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Starts the screen's data flow: the loading view stays up until onCitiesLoaded or onError
     * replaces it.
     */
    override fun loadInitialData() {
        showLoadingView()
        getPresenter()?.loadCities()
    }

    /**
     * Pull-to-refresh and load-more pass false to the presenter, while tab, city and location
     * paths pass true.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        fetchBookings(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNo += 1
        fetchBookings(false)
    }

    /***
     * @desc 获取球场列表
     */
    private fun fetchBookings(isRefresh: Boolean) {
        // Optional keys are added only when they have values, so empty keyword, empty coordinates
        // or the placeholder city are simply absent from the request.
        val searchPrePage = HashMap<String, Any>()
        // The city always comes from the visible label, so whatever the picker or the locator last
        // wrote there is what gets queried.
        cityName = tv_city.text.toString()
        if (keyword.isNotEmpty()) {
            searchPrePage["keyword"] = keyword
        }
        if (cityName != "未定位") {
            searchPrePage["city"] = cityName
        }
        searchPrePage["page"] = pageNo
        searchPrePage["limit"] = pageSize
        if (lon.isNotEmpty()) {
            searchPrePage["lon"] = lon
        }
        if (lat.isNotEmpty()) {
            searchPrePage["lat"] = lat
        }
        searchPrePage["sort"] = sortBy
        searchPrePage["order"] = sortOrder
        getPresenter()?.searchGolf(searchPrePage, isRefresh)
    }

    override fun onGolfListLoaded(itemBeans: List<GolfSearchData.DataBean.ItemsBean>?) {
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
        if (itemBeans != null && itemBeans.isNotEmpty()) {
            // Page 1 replaces the list; any later page is appended after the rows already shown.
            if (pageNo == 1) {
                courseAdapter.setNewInstance(itemBeans.toMutableList())
            } else {
                courseAdapter.addData(itemBeans)
            }
        } else {
            // An empty first page clears the list so the empty view appears; an empty later page
            // leaves the existing rows as they are.
            if (pageNo == 1) {
                courseAdapter.data.clear()
            }
            courseAdapter.notifyDataSetChanged()
        }
        // Load-more is offered only after a full page. For example, 15 items with a pageSize of 15
        // enables it, while 14 items disables it because the end has been reached.
        if (itemBeans != null && itemBeans.isNotEmpty() && itemBeans.size >= pageSize) {
            base_refresh.setEnableLoadMore(true)
        } else {
            base_refresh.setEnableLoadMore(false)
        }
    }

    override fun onError(error: String) {
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
        // A failed next page is asked for again on the next load rather than skipped.
        if (pageNo > 1) pageNo -= 1
        ToastUtils.showToast(error)
        // The error state is shown even when earlier pages loaded successfully.
        showErrorState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client created by startLocation, if one was created.
        locationClient?.onDestroy()
    }
}
