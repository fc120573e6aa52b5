/*
 * Runs the hotel search entry screen: it restores past cities and stay dates, then lets the user
 * pick a city, dates and a price or star filter, and launches the search results screen.
 * loadInitialData reads saved history and dates and asks the presenter for banners, recommended
 * hotels and cities. When the city groups arrive through showCities, location permissions are
 * requested, and a single location fix fills the reserved first history slot. Every choice is
 * written into the shared queryParams. onDestroy saves the history list without its first slot, so
 * the next visit starts with a fresh placeholder.
 */
package com.app.sportydy.function.hotel.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.sportydy.R
import com.app.sportydy.mvp.hotel.booking.model.HotelBookingModel
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.banner.Banner
import com.app.sportydy.custom.view.banner.IndicatorView
import com.app.sportydy.custom.view.citypicker.CityPicker
import com.app.sportydy.custom.view.citypicker.adapter.OnPickListener
import com.app.sportydy.custom.view.citypicker.model.City
import com.app.sportydy.custom.view.citypicker.util.PinyinUtil
import com.app.sportydy.custom.view.timepicker.DefaultRangeTimePick
import com.app.sportydy.custom.view.timepicker.OnCalendarSelectDayListener
import com.app.sportydy.custom.view.timepicker.SelectionMode
import com.app.sportydy.custom.view.timepicker.model.CalendarDay
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.hotel.adapter.MatchHotelAdapter
import com.app.sportydy.function.hotel.bean.HotelPriceData
import com.app.sportydy.function.hotel.bean.HotelQueryParams
import com.app.sportydy.function.hotel.bean.HotelStarData
import com.app.sportydy.function.hotel.bean.RecommendHotelData
import com.app.sportydy.function.hotel.fragment.HotelPriceDialogFragment
import com.app.sportydy.function.ticket.adapter.BannerImageAdapter
import com.app.sportydy.function.ticket.bean.TabEntity
import com.app.sportydy.hotel.presenter.HotelBookingPresenter
import com.app.sportydy.hotel.view.HotelBookingView
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.app.sportydy.custom.download.utils.LogUtil
import kotlinx.android.synthetic.main.activity_booking_hotel.*
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

class BookingHotelActivity : SportBaseActivity<HotelBookingModel, HotelBookingView, HotelBookingPresenter>(),
    HotelBookingView, View.OnClickListener {

    /**
     * Epoch milliseconds for check-in and check-out. They are set by loadSavedDates and the date
     * picker, and refreshDateViews copies them into the labels and queryParams.
     */
    private var startDate: Long = 0
    private var endDate: Long = 0
    /**
     * Last successful fix, stored only by locationListener and only when it names a city; onPick
     * compares against it to decide whether coordinates stay in the query.
     */
    var location: AMapLocation? = null
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * 分组显示城市选择器
     */
    private var cityGroups = LinkedHashMap<String, List<City>>()
    /**
     * Key of the history group; findCityCode skips this group so code lookups only search the
     * presenter's city groups.
     */
    private var historyCityKey = "当前/历史城市"
    /**
     * Index 0 is the located-city slot, starting as an unlocated placeholder; later entries are
     * past picks, newest first.
     */
    private var historyList = ArrayList<City>()

    /**
     * 推荐酒店列表
     */
    private var hotelAdapter = MatchHotelAdapter()

    private val bannerAdapter = BannerImageAdapter(R.layout.item_banner_image)
    /**
     * A single mutable object filled by the date refresh, city pick, location fix and price
     * dialog, then passed whole to the search results screen.
     */
    val queryParams = HotelQueryParams()

    override fun getLayoutId(): Int {
        return R.layout.activity_booking_hotel
    }
    override fun getTitleView(): Any? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getImmersionBar()?.transparentStatusBar()?.statusBarDarkFont(true)?.init()
    }

    override fun initView() {
        // The status bar is made transparent in onCreate, so the title bar is pushed down by the
        // status bar height to keep it out from under it.
        val layoutParams = title_layout.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this)
        title_layout.layoutParams = layoutParams

        iv_back.setOnClickListener { finish() }

        // Fades the title bar in as the app bar collapses; for a top_layout height of 200 and an
        // offset of -100 the alpha is 127. Past the bar's height it becomes solid white with
        // opaque text.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            // 设置背景色
            val height = findViewById<LinearLayout>(R.id.top_layout).height
            LogUtil.d("BookingHotelActivity", "verticalOffset: $verticalOffset")
            if (Math.abs(verticalOffset) <= height) {
                val alpha = (Math.abs(verticalOffset).toFloat() / height.toFloat() * 255).toInt()
                findViewById<LinearLayout>(R.id.top_layout).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.argb(alpha, 51, 51, 51))
            } else {
                findViewById<LinearLayout>(R.id.top_layout).setBackgroundResource(R.color.white)
                findViewById<TextView>(R.id.tv_title).setTextColor(Color.argb(255, 51, 51, 51))
            }
        })
        val titles = ArrayList<String>()
        titles.add("国内")
        val mTabEntities = ArrayList<TabEntity>()
        for (title in titles) {
            mTabEntities.add(TabEntity(title))
        }
        // The click listener set on ll_location here is replaced by the lambda set further down,
        // so location clicks open the city picker and never reach onClick.
        btn_query.setOnClickListener(this)
        ll_location.setOnClickListener(this)
        tv_hotel_price.setOnClickListener(this)
    
        iv_back.setOnClickListener {
            finish()
        }
        // Places the banner's dot indicator at the bottom end of its RelativeLayout parent.
        val layoutParam = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_END)
        layoutParam.bottomMargin = resources.getDimension(R.dimen.banner_indicator_margin_bottom).toInt()
        val indicatorView = IndicatorView(this)
            .setIndicatorRatio(1.0f)
            .setIndicatorRadius(2.0f)
            .setIndicatorSelectedRatio(3.0f)
            .setIndicatorSelectedRadius(2.0f)
            .setIndicatorSpacing(3.0f)
            .setIndicatorStyle(1)
            .setIndicatorColor(Color.GRAY)
            .setIndicatorSelectorColor(Color.WHITE)
            .setParams(layoutParam)
        // showBanners makes the banner visible only when it receives a non-empty result.
        banner.setAutoPlay(true)
            .setIndicator(indicatorView)
            .setOrientation(0)
            .setPagerScrollDuration(1800L)
        banner.setAdapter(bannerAdapter)
    
        // Both date fields open the same range picker, which always edits check-in and check-out
        // together.
        tv_end_date.setOnClickListener {
            showDatePicker()
        }
        tv_begin_date.setOnClickListener {
            showDatePicker()
        }
    
        ll_location.setOnClickListener {
            // The history group is the only entry until showCities adds the presenter's groups, so
            // before they load, tapping the location does nothing.
            if (cityGroups.size > 1) {
                CityPicker.from(this@BookingHotelActivity)
                    .setCities(cityGroups)
                    .setTitle("选择地点")
                    .setSelectCity(tv_location.text.toString())
                    .enableAnimation(true)
                    .setOnPickListener(object : OnPickListener {
        
                        override fun onCancel() {
        
                        }
                        override fun onLocate() {
                            // Marks this locate as user-initiated. This flag lets onResume retry
                            // the locate and makes onPermissionDeniedForever react;
                            // locateCurrentCity clears it once locating starts.
                            pendingLocate = true
                            requestPermission(10000, "android.permission.ACCESS_COARSE_LOCATION",
                                               "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE")
                        }
        
                        // Records the pick in history and sets name and code. Coordinates are kept
                        // only when the fixed city minus its last character equals the pick: a fix
                        // of "上海市" becomes "上海", so picking "上海" keeps the latitude and longitude,
                        // and any other pick clears them to "".
                        override fun onPick(position: Int, data: City?) {
                            data?.let { updateHistoryCities(data) }
                            var city = data?.name
                            tv_location.text = city
                            queryParams.currentLocation = city
                            queryParams.cityCode = data?.code
                            location?.let {
                                // location is stored only when its city is non-empty, so there is
                                // always a character to drop.
                                var tempCity = it.city.substring(0, it.city.length-1)
                                if (tempCity == city) {
                                    queryParams.longitude = it.longitude.toString()
                                    queryParams.latitude = it.latitude.toString()
                                } else {
                                    queryParams.longitude = ""
                                    queryParams.latitude = ""
                                }
                            } ?: run {
                                queryParams.longitude = ""
                                queryParams.latitude = ""
                            }
                        }
        
                    })
                    .show()
            }
        }
        recommend_recycler.adapter = hotelAdapter
    }

    override fun loadInitialData() {
        val hotelId = intent.getStringExtra("id")
        // A missing "id" extra falls back to "0".
        presenter?.setHotelId((hotelId ?: "0").toInt())
        //历史搜索的城市
        var tempList = JSON.parseArray(
            PreferenceManager.getInstance()
                .getValue("HOTEL_CITY_HISTORY", "[]").toString(), City::class.java
        )
        var tempCity = City("未定位","#","0")
        tempCity.local = true
        // queryParams starts with the placeholder's code; the query button refuses to search while
        // the code is "0".
        queryParams.cityCode = tempCity.code
        historyList.add(tempCity)
        historyList.addAll(tempList)
        cityGroups.put(historyCityKey, historyList)
        // Dates are restored before the presenter requests, so the date labels and queryParams are
        // filled even if no data arrives.
        loadSavedDates()

        presenter?.loadBanners()
        presenter?.loadRecommendHotels()
        presenter?.loadCities()
    }

    override fun onClick(v: View?) {
        // Hides the keyboard and drops focus from the hotel-name field before handling any button.
        hideSoftKeyboard()
        tv_choosed_hotel_name.clearFocus()
        when(v?.id) {
            R.id.tv_hotel_price -> {
                // Filters are cleared each time the dialog opens, so only a new selection sets
                // them again.
                queryParams?.startPrice = ""
                queryParams?.finishPrice = ""
                queryParams?.starRating = ""
                var dialog = HotelPriceDialogFragment.newInstance(true)
                dialog.setOnSelectListener(object : HotelPriceDialogFragment.OnSelectListener{
                    override fun onSelected(price: HotelPriceData?, star: HotelStarData?) {
                        // Builds the label as "priceStr/starText"; the slash is added only when a
                        // price part is already present, so a star-only choice shows just the star
                        // text.
                        var sb = StringBuilder()
                        price?.let {
                            queryParams?.startPrice = it.beginPrice
                            queryParams?.finishPrice = it.endPrice
                            sb.append(it.priceStr)
                        }
                        star?.let {
                            queryParams?.starRating = it.star.toString()
                            if (!TextUtils.isEmpty(sb)) {
                                sb.append("/")
                            }
                            sb.append(star?.starText)
                        }
                        tv_hotel_price?.text = sb.toString()
                    }
                })
                dialog.show(supportFragmentManager, "price")
            }
            R.id.btn_query -> {
                // "0" is the placeholder's code, meaning neither a pick nor a location fix has set
                // a city yet.
                if (queryParams.cityCode == "0") {
                    ToastUtils.showToast("请选择地点")
                    return
                }
                // Dates travel as separate millisecond extras alongside queryParams, which also
                // carries them formatted as yyyy-MM-dd.
                queryParams.keyword = tv_choosed_hotel_name.text.toString().trim()
                var intent = IntentUtils.createBuilder(this, HotelSearchResultActivity::class.java)
                intent.putExtra("search_params", queryParams)
                intent.putExtra("start_date", startDate)
                intent.putExtra("end_date", endDate)
                intent.start()
            }
        }

    }

    /**
     * 城市选择选点过程
     */
    private fun updateHistoryCities(city: City) {
        // Index 0 stays reserved for the located city. Once the list holds 12 entries, the oldest
        // (last) entry is dropped before inserting a new city, so the list never grows past 12.
        if (historyList.size > 11 && !historyList.contains(city)) {//限制历史城市数量
            historyList.removeAt(historyList.size - 1)
        }
        if (!historyList.contains(city)) {//排除重复
            // The new city goes in at index 1, right behind the located slot, so the history reads
            // newest first.
            historyList.add(1, city)
        }
        // Putting the same list back under the existing key keeps its first position in the
        // LinkedHashMap.
        cityGroups.put(historyCityKey, historyList)
    }
    /**
     * 加载上次保存的时期
     */
    private fun loadSavedDates() {
        val todayTime = System.currentTimeMillis()
        val savedStartDate = PreferenceManager.getInstance().getValue("HOTEL_START_DATE", -1L) as Long
        val savedEndDate = PreferenceManager.getInstance().getValue("HOTEL_END_DATE", -1L) as Long
        // A value of -1 means nothing is saved. A saved start that is not later than now is moved
        // to now, so check-in never lies in the past.
        if (savedStartDate > 0L) {//如果是-1 表示没有保存上一次的时间
            if (savedStartDate > todayTime) {//如果保存的时间晚于今天
                startDate = savedStartDate
            } else {
                startDate = todayTime
            }
        } else {
            startDate = todayTime
        }
        if (savedEndDate > 0L) {
            // A saved end must fall after the start; otherwise the stay becomes start plus one
            // day. For example, a saved start of yesterday becomes now, and a saved end of
            // yesterday becomes tomorrow.
            if (savedEndDate > startDate) {//如果终点日期晚于起时间
                endDate = savedEndDate
            } else {
                endDate = TimeUtils.dateAddDay(startDate, 1).time
            }
        } else {
            endDate = TimeUtils.dateAddDay(startDate, 1).time
        }
        refreshDateViews()
    }

    /**
     * 弹出入住/离店日期选择
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        calendar.time = Date(startDate)
        // The picker's current range is built from the Calendar fields of startDate and endDate;
        // toCalendar converts the chosen days back the same way.
        val startDay = CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // Clears the calendar before it is reused for the end date.
        calendar.clear()
        calendar.time = Date(endDate)
        val endDay = CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        DefaultRangeTimePick.from(this)
            .setTitleText("选择日期")
            .setSelectCalendar(startDay, endDay)
            .setSelectionMode(SelectionMode.RANGE)
            .setSelectSame(false)
            .setCalendarSelectDayListener(OnCalendarSelectDayListener<CalendarDay> {
                // Waits until both ends of the range are chosen. It then saves them so
                // loadSavedDates restores them next visit, and dismisses the picker.
                if (it.firstSelectDay != null && it.lastSelectDay != null) {
                    startDate = it.firstSelectDay.toCalendar().timeInMillis
                    endDate = it.lastSelectDay.toCalendar().timeInMillis
                    refreshDateViews()
                    PreferenceManager.getInstance().putValue("HOTEL_START_DATE", startDate)
                    PreferenceManager.getInstance().putValue("HOTEL_END_DATE", endDate)
                    DefaultRangeTimePick.from(this@BookingHotelActivity).dismiss()
                }
            })
            .show()
    }

    /**
     * 刷新日期显示并同步到查询参数
     */
    private fun refreshDateViews() {
        tv_begin_date.text = TimeUtils.dateFormat(startDate, "MM月dd日")
        tv_begin_date_in_week.text = TimeUtils.getWeek(startDate)
        tv_end_date.text = TimeUtils.dateFormat(endDate, "MM月dd日")
        tv_end_date_in_week.text = TimeUtils.getWeek(endDate)
        // The nights label is the gap in days between check-in and check-out.
        val gapDay = TimeUtils.getGapDay(startDate, endDate)
        tv_total_date.text = "${gapDay}晚"
        queryParams.checkInDate = TimeUtils.dateFormat(startDate, "yyyy-MM-dd")
        queryParams.checkOutDate = TimeUtils.dateFormat(endDate, "yyyy-MM-dd")
    }

    override fun showBanners(data: BannerInfoData) {
        // An empty result leaves the banner untouched.
        if (data.result.size > 0) {
            findViewById<Banner>(R.id.banner).visibility = View.VISIBLE
            bannerAdapter.setList(data.result)
        }
    }

    /**
     * On a fix with a city, stores the fix and its coordinates, strips the city's last character
     * and looks up its code. Only when a code is found does it rewrite the index-0 entry in place,
     * so the picker's history group shows the located city. It also sets the query's city and
     * coordinates, updates the label and tells CityPicker the locate finished.
     */
    private var locationListener = AMapLocationListener {
        // A failed fix (no signal, no permission) names no city: it changes nothing.
        if (it.errorCode != AMapLocation.LOCATION_SUCCESS || TextUtils.isEmpty(it.city)) return@AMapLocationListener
        this@BookingHotelActivity.location = it
        PreferenceManager.getInstance().putValue("USER_LONGITUDE", it.longitude.toFloat())
        PreferenceManager.getInstance().putValue("USER_LATITUDE", it.latitude.toFloat())
        var cityName = it.city.substring(0, it.city.length-1)
        // findCityCode returns "" for a name missing from the loaded groups. In that case the
        // placeholder and query stay unchanged, although location was still stored.
        var cityCode = findCityCode(cityName)
        if (!TextUtils.isEmpty(cityCode)) {
            historyList[0]?.name = cityName
            historyList[0]?.code = cityCode
            historyList[0]?.pinyin = PinyinUtil.toPinYin(cityName, "", PinyinUtil.Type.LOWERCASE)
            historyList[0]?.local = true
            queryParams.currentLocation = cityName
            queryParams.cityCode = cityCode
            queryParams.latitude = it.latitude.toString()
            queryParams.longitude = it.longitude.toString()
            findViewById<TextView>(R.id.tv_location).setText(cityName)
            CityPicker.from(this@BookingHotelActivity).locateComplete()
        }
    }

    /**
     * True from the picker's locate request until locateCurrentCity starts locating.
     */
    private var pendingLocate = false

    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        // Both permission requests use code 10000, so any grant triggers a locate.
        locateCurrentCity()
    }

    private fun locateCurrentCity() {
        // Destroys any earlier client first, so repeated locates do not leave old clients running.
        locationClient?.onDestroy()
        locationClient = AMapLocationClient(this)
        locationOption = AMapLocationClientOption()
        // A one-shot fix, so the listener gets a single result per locate.
        locationOption?.isOnceLocation = true//只定位一次
        pendingLocate = false
        locationClient?.setLocationListener(locationListener)
        locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    override fun onPermissionsDenied(activity: Activity, requestCode: Int, vararg deniedPermissions: String) {
        permissionHelper?.handleDeniedPermissions(*deniedPermissions)
    }

    override fun onPermissionDeniedForever(
        activity: Activity,
        requestCode: Int,
        vararg deniedPermissions: String
    ) {
        // Permanent denial is handled only for a picker-initiated locate; the automatic request
        // made from showCities stays silent.
        if (pendingLocate) {
            permissionHelper?.handleDeniedPermissions(*deniedPermissions)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("BookingHotelActivity", "onResume")
        // A picker-initiated locate that has not started yet is retried each time the screen
        // resumes.
        if (pendingLocate) {
            locateCurrentCity()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops the located slot so only picked cities are saved; loadInitialData adds a fresh
        // placeholder in front of them.
        historyList.removeAt(0)
        PreferenceManager.getInstance().putValue("HOTEL_CITY_HISTORY", JSON.toJSONString(historyList))
        locationClient?.onDestroy()
    }

    override fun showCities(cities: Map<String, List<City>>) {
        // The groups are added after the history group, keeping it first. Permissions are
        // requested only now, because resolving a fix to a city code needs these groups.
        cityGroups.putAll(cities)
        requestPermission(10000, "android.permission.ACCESS_COARSE_LOCATION",
                           "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE")
    }
    /**
     * A linear scan of every non-history group that returns the first exact name match, or "" when
     * no group contains the name.
     */
    fun findCityCode(name: String):String {
        for (items in cityGroups.entries) {
            var key = items.key
            var value = items.value
            if (key == historyCityKey) {
                continue
            }
            for (item in value) {
                if (name == item.name) {
                    return item.code
                }
            }
        }
        return ""
    }

    override fun showRecommendHotels(data: RecommendHotelData) {
        // A null or empty list hides the whole recommendation section.
        if (data.result == null || data.result.isEmpty()) {
            content_layout.visibility = View.GONE
        } else {
            content_layout.visibility = View.VISIBLE
            hotelAdapter.setList(data.result)
        }
    }

}
