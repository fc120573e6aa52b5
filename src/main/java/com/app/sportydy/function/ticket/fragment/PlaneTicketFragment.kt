/*
 * Drives a flight search form: the user picks departure and arrival cities, a one-way or
 * round-trip tab, dates, a cabin class and a child-ticket flag, and the search button opens the
 * one-way or round-trip results screen. Most choices are written to PreferenceManager as they
 * change and read back in initData and updateDates, so the shown dates are always rebuilt from
 * stored values. loadInitialData must run initData before the presenter calls, because
 * loadCityData is given the restored start code. The city list that comes back triggers a location
 * request, and its result fills the first history city. Past searches and picked cities are saved
 * as JSON in onDestroy, and the recommendation callbacks append rows to one shared MultiType list.
 */
package com.app.sportydy.function.ticket.fragment

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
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
import com.app.sportydy.function.shopping.bean.RecommendBottomData
import com.app.sportydy.function.shopping.bean.RecommendTitleData
import com.app.sportydy.function.ticket.activity.PlaneBackForthActivity
import com.app.sportydy.function.ticket.activity.PlaneOneWayActivity
import com.app.sportydy.function.ticket.adapter.PlaneSelectHistoryAdapter
import com.app.sportydy.function.ticket.adapter.delegate.OnFlightSelectListener
import com.app.sportydy.function.ticket.adapter.delegate.RecommendBottomDelegate
import com.app.sportydy.function.ticket.adapter.delegate.RecommendLowPriceDelegate
import com.app.sportydy.function.ticket.adapter.delegate.RecommendMatchPlaneDelegate
import com.app.sportydy.function.ticket.adapter.delegate.RecommendTitleDelegate
import com.app.sportydy.function.ticket.bean.ItemLowPriceData
import com.app.sportydy.function.ticket.bean.PlaneSelectData
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.function.ticket.bean.RecommendLowPriceData
import com.app.sportydy.function.ticket.bean.TabEntity
import com.app.sportydy.mvp.ticket.plane.model.PlaneTicketModel
import com.app.sportydy.mvp.ticket.plane.presenter.PlaneTicketPresenter
import com.app.sportydy.mvp.ticket.plane.view.PlaneTicketView
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.drakeet.multitype.MultiTypeAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.app.sportydy.custom.download.utils.LogUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap

/**
 * Acts as the view for PlaneTicketPresenter and receives onCitiesLoaded, onRecommendFlightsLoaded
 * and onLowPriceLoaded. Its lateinit city views are assigned in initView, which has to run before
 * initData, the click handlers or any swap.
 */
class PlaneTicketFragment : SportBaseFragment<PlaneTicketModel,
        PlaneTicketView, PlaneTicketPresenter>(), PlaneTicketView {

    private var tripType = 0 //0:单程  1:往返
    /**
     * Maps group titles to cities for the city picker. initData puts the history group in first,
     * and onCitiesLoaded appends the presenter's groups after it; findCityCode searches every
     * group except the history one.
     */
    private var cityGroups: LinkedHashMap<String, List<City>> = linkedMapOf() //城市选择数据
    private var historyGroupKey = "当前/历史城市"
    /**
     * Index 0 is the location entry created in initData and filled by the location listener.
     * Picked cities are inserted from index 1, and onDestroy drops index 0 before saving.
     */
    private var historyCities: ArrayList<City> = ArrayList()
    /**
     * Holds whichever of tv_start and tv_end currently shows the departure city. swapCityViews
     * exchanges the two references after each swap animation, so this reference is not tied to one
     * layout id.
     */
    lateinit var startCityView: TextView
    private lateinit var endCityView: TextView
    var startCityCode = ""
    private var endCityCode = ""
    /**
     * Screen x positions of the two city views, read once by measureCityViews. swapDistance is
     * their difference and is how far each view slides on a swap.
     */
    private var startViewX = 0
    private var endViewX = 0
    private var swapDistance = 0
    /**
     * Set only by updateDates, then read by the search button and the date picker as the current
     * trip dates.
     */
    private var startTimeMillis = 0L
    private var endTimeMillis = 0L
    private var cabinClass = 1 //舱位类别
    private var childrenChecked = false //儿童机票选择
    /**
     * True from the start of a swap until the end animator finishes; while it is set, a click on
     * the swap icon does not remeasure.
     */
    private var animating = false
    private var positionsMeasured = false
    /**
     * Set when the picker's locate button asks for permission. While it is set, onResume restarts
     * location and a permanent denial is handed to permissionHelper; startLocation clears it.
     */
    private var locatePending = false
    private var selectHistoryAdapter = PlaneSelectHistoryAdapter()
    /**
     * Newest search first. It is filled from stored records whose departure time has not passed,
     * and it is saved as JSON in onDestroy.
     */
    private var selectHistory: ArrayList<PlaneSelectData> = ArrayList()
    /**
     * Backing list for recommendAdapter. Both recommendation callbacks only append to it, so rows
     * appear in the order the presenter answers.
     */
    private val recommendItems = ArrayList<Any>()
    private val recommendAdapter = MultiTypeAdapter()

    /**
     * Reads screen positions, which are only meaningful after layout, so it runs on the first swap
     * click rather than in initView. For example, a start view at x 100 and an end view at x 500
     * give a swapDistance of 400. The flag is set first, so later clicks reuse these numbers even
     * after the views have been translated.
     */
    private fun measureCityViews() {
        positionsMeasured = true
        val startPos = IntArray(2)
        startCityView.getLocationOnScreen(startPos)
        val endPos = IntArray(2)
        endCityView.getLocationOnScreen(endPos)
        startViewX = startPos[0]
        endViewX = endPos[0]
        swapDistance = endViewX - startViewX
    }

    /**
     * False while both city views sit at their layout positions, and true while they are
     * translated to each other's place.
     */
    private var citiesSwapped = false

    /**
     * Builds a fresh one-shot AMap location client on each call. The previous client is destroyed
     * first, so at most one is held in locationClient, and onDestroy releases it.
     */
    private fun startLocation() {
        locationClient?.onDestroy()
        locationClient = AMapLocationClient(activity)
        // Cleared on starting, so onResume does not start the same request again.
        locatePending = false
        locationOption = AMapLocationClientOption()
        //获取一次定位结果
        locationOption?.setOnceLocation(true)
        locationClient?.setLocationListener {
            // A failed fix (no signal, no permission) names no city: it changes nothing.
            if (it.errorCode != AMapLocation.LOCATION_SUCCESS || TextUtils.isEmpty(it.city)) return@setLocationListener
            //去掉城市名最后一个字
            val cityName = it.city.substring(0, it.city.length - 1)
            // Matches the shortened name against the loaded groups only. For example, a
            // three-character city name is looked up by its first two characters, and a name with
            // no match returns an empty string, so the location entry keeps its placeholder
            // values.
            val cityCode: String = findCityCode(cityName)

            if (!TextUtils.isEmpty(cityCode)) {
                // Overwrites the placeholder in place instead of adding a city, so the history
                // group keeps exactly one location entry at index 0. locateComplete then tells the
                // picker that location has finished.
                historyCities[0].name = cityName
                historyCities[0].code = cityCode
                historyCities[0].setPinyin(PinyinUtil.toPinYin(cityName, "", PinyinUtil.Type.LOWERCASE))
                historyCities[0].setLocal(true)
                CityPicker.from(activity!!).locateComplete()
            }
        }
        locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //给定位客户端对象设置定位参数
        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    /**
     * A type of 0 means one-way: the return date, its weekday and the interval are hidden and the
     * left tab background is shown; any other value means round-trip. The dates are then rebuilt
     * from stored preferences, where -1 means nothing is stored, so callers must write the chosen
     * dates to preferences before calling this.
     */
    private fun updateDates(type: Int) {
        if (type == 0) {
            requireView().findViewById<TextView>(R.id.tv_time_interval).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_end_time).apply {
                visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_end_time_week).apply {
                visibility = View.GONE
            }
            requireView().findViewById<ImageView>(R.id.iv_tab_bg_left).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.iv_tab_bg_right).apply {
                visibility = View.INVISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_time_interval).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_end_time).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_end_time_week).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.iv_tab_bg_left).apply {
                visibility = View.INVISIBLE
            }
            requireView().findViewById<ImageView>(R.id.iv_tab_bg_right).apply {
                visibility = View.VISIBLE
            }
        }

        // 得到当前时间 （单位为毫秒）
        val nowTime = System.currentTimeMillis()
        val startTime =
            PreferenceManager.getInstance().getValue("PLANE_START_TIME", -1L) as Long
        val endTime =
            PreferenceManager.getInstance().getValue("PLANE_END_TIME", -1L) as Long
        //初始化默认出发时间
        if (startTime > 0) {
            if(startTime > nowTime){
                requireView().findViewById<TextView>(R.id.tv_start_time).apply {
                    text = TimeUtils.dateFormat(startTime, "MM月dd日")
                }
                requireView().findViewById<TextView>(R.id.tv_start_time_week).apply {
                    text = TimeUtils.getWeek(startTime)
                }
                startTimeMillis = startTime
            } else if (TimeUtils.isToday(startTime)) {
                requireView().findViewById<TextView>(R.id.tv_start_time).apply {
                    text = TimeUtils.dateFormat(startTime, "MM月dd日")
                }
                requireView().findViewById<TextView>(R.id.tv_start_time_week).apply {
                    text = TimeUtils.getWeek(startTime)
                }
                startTimeMillis = startTime
            } else {
                //存储时间是今天之前
                //出发默认是从当天后开始
                val date = TimeUtils.dateAddDay(nowTime, 1)
                requireView().findViewById<TextView>(R.id.tv_start_time).apply {
                    text = TimeUtils.dateFormat(date.time, "MM月dd日")
                }
                requireView().findViewById<TextView>(R.id.tv_start_time_week).apply {
                    text = TimeUtils.getWeek(date.time)
                }
                startTimeMillis = date.time
            }
        } else {
            //出发默认是从当天后开始
            val date = TimeUtils.dateAddDay(nowTime, 1)
            requireView().findViewById<TextView>(R.id.tv_start_time).apply {
                text = TimeUtils.dateFormat(date.time, "MM月dd日")
            }
            requireView().findViewById<TextView>(R.id.tv_start_time_week).apply {
                text = TimeUtils.getWeek(date.time)
            }
            startTimeMillis = date.time
        }
        //初始化返回时间
        if (endTime > 0) {
            //选中时间在出发时间之后
            if (endTime > startTimeMillis) {
                requireView().findViewById<TextView>(R.id.tv_end_time).apply {
                    text = TimeUtils.dateFormat(endTime, "MM月dd日")
                }
                requireView().findViewById<TextView>(R.id.tv_end_time_week).apply {
                    text = TimeUtils.getWeek(endTime)
                }
                endTimeMillis = endTime
            } else {
                // A stored return date that is not after the start is still kept if it is the same day
                // as the start. Otherwise it resets to start + 3 days.
                if (TimeUtils.isSameDate(
                        endTime.toString(), startTimeMillis.toString()
                    )
                ) {
                    requireView().findViewById<TextView>(R.id.tv_end_time).apply {
                        text = TimeUtils.dateFormat(endTime, "MM月dd日")
                    }
                    requireView().findViewById<TextView>(R.id.tv_end_time_week).apply {
                        text = TimeUtils.getWeek(endTime)
                    }
                    endTimeMillis = endTime
                } else {
                    //出发日期+3天
                    val date = TimeUtils.dateAddDay(startTimeMillis, 3)
                    requireView().findViewById<TextView>(R.id.tv_end_time)?.apply {
                        text = TimeUtils.dateFormat(date.time, "MM月dd日")
                    }
                    requireView().findViewById<TextView>(R.id.tv_end_time_week).apply {
                        text = TimeUtils.getWeek(date.time)
                    }

                    endTimeMillis = date.time
                }
            }
        } else {
            //+3天
            val date = TimeUtils.dateAddDay(startTimeMillis, 3)
            requireView().findViewById<TextView>(R.id.tv_end_time)?.apply {
                text = TimeUtils.dateFormat(date.time, "MM月dd日")
            }
            requireView().findViewById<TextView>(R.id.tv_end_time_week).apply {
                text = TimeUtils.getWeek(date.time)
            }

            endTimeMillis = date.time
        }
        //初始化日期之间的间隔天数(大于0 并且为往返的情况)
        val interval = TimeUtils.getGapDay(startTimeMillis, endTimeMillis)
        if (interval > 0 && type == 1) {
            requireView().findViewById<TextView>(R.id.tv_time_interval).apply {
                text = "${interval}天"
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_time_interval).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Called after each search. Once more than 10 records are held, the last and oldest one is
     * dropped before the new one goes first, so the list holds at most 11 after a search. A record
     * equal to one already present is not added again, and the history row is shown or hidden to
     * match the list.
     */
    private fun recordSelectHistory(data: PlaneSelectData) {
        //超过上限时移除最早的一条
        if (selectHistory.size > 10) {
            selectHistory.removeAt(selectHistory.size - 1)
        }
        if (!selectHistory.contains(data)) {
            //保存历史选择记录，插入首位
            selectHistory.add(0, data)
        }
        selectHistoryAdapter.notifyDataSetChanged()
        if (selectHistory.size > 0) {
            requireView().findViewById<RelativeLayout>(R.id.history_city_layout).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.history_city_layout).visibility =
                View.GONE
        }
    }

    /**
     * Restores the form from preferences, falling back to 北京 and BJS for departure, 上海 and SHA for
     * arrival, and tab 0. It must run after initView, which assigns the city views and tab data,
     * and before loadCityData, which is given startCityCode.
     */
    private fun initData() {

        val startCity =
            PreferenceManager.getInstance().getValue("PLANE_CITY_START", "北京")
        val endCity =
            PreferenceManager.getInstance().getValue("PLANE_CITY_END", "上海")
        //初始化缓存城市的代码
        startCityCode = PreferenceManager.getInstance()
            .getValue("PLANE_CITY_START_CODE", "BJS").toString()
        endCityCode = PreferenceManager.getInstance()
            .getValue("PLANE_CITY_END_CODE", "SHA").toString()
        startCityView.text = startCity.toString()
        endCityView.text = endCity.toString()

        //初始化单程/往返选择
        tripType = PreferenceManager.getInstance()
            .getValue("PLANE_PLACE_SELECT", 0) as Int
        requireView().findViewById<CommonTabLayout>(R.id.booking_tab).currentTab = tripType

        updateDates(tripType)

        //初始化城市选择历史记录
        val cachedCities =
            JSON.parseArray(
                PreferenceManager.getInstance()
                    .getValue("PLANE_CITY_HISTORY", "[]").toString(), City::class.java
            )
        // Placeholder location entry named 未定位 with code "0". It stays at index 0 until the
        // location listener replaces its fields with a found city.
        val curCity = City("未定位", "#", "0")
        curCity.setLocal(true)
        historyCities.add(curCity)
        historyCities.addAll(cachedCities)

        with(cityGroups) {
            //当前/历史城市
            put(historyGroupKey, historyCities)
        }

        loadSelectHistory()
    }

    /**
     * Attaches the pickers to whatever views the two references hold when it is called, which is
     * why swapCityViews calls it again after exchanging them. Each listener opens the picker only
     * when cityGroups has more than the history group, that is, after onCitiesLoaded.
     */
    private fun bindCityClicks() {
        startCityView.setOnClickListener {
            if (cityGroups.size <= 1) return@setOnClickListener
            CityPicker.from(activity)
                .setCities(cityGroups)
                .setTitle("选择出发地")
                .enableAnimation(true)
                .setSelectCity(startCityView.text.toString())
                .setOnPickListener(object : OnPickListener {
                    // The locate button marks the request as pending and asks for both location
                    // permissions; onPermissionsGranted or onResume then starts location.
                    override fun onLocate() {
                        locatePending = true
                        requestPermission(
                            10000,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    }

                    // A picked city goes into the city history, the view and preferences. The name
                    // and the code are stored under separate keys, and initData reads both back.
                    override fun onPick(position: Int, data: City?) {
                        if (data == null) return
                        //记录选择城市信息
                        rememberCity(data)
                        startCityView.text = data.name
                        PreferenceManager.getInstance()
                            .putValue("PLANE_CITY_START", data.name)
                        startCityCode = data.code
                        PreferenceManager.getInstance()
                            .putValue("PLANE_CITY_START_CODE", data.code)
                    }

                    override fun onCancel() {
                    }
                })
                .show()
        }

        // Same flow as the departure picker, but it writes the arrival keys. Because it is
        // reattached after each swap, it always follows the view currently on the right.
        endCityView.setOnClickListener {
            if (cityGroups.size <= 1) return@setOnClickListener
            CityPicker.from(activity)
                .setCities(cityGroups)
                .setTitle("选择目的地")
                .enableAnimation(true)
                .setSelectCity(endCityView.text.toString())
                .setOnPickListener(object : OnPickListener {
                    override fun onLocate() {
                        locatePending = true
                        requestPermission(
                            10000,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    }

                    override fun onPick(position: Int, data: City?) {
                        if (data == null) return
                        //记录选择城市信息
                        rememberCity(data)
                        endCityView.text = data.name
                        PreferenceManager.getInstance()
                            .putValue("PLANE_CITY_END", data.name)
                        endCityCode = data.code
                        PreferenceManager.getInstance()
                            .putValue("PLANE_CITY_END_CODE", data.code)
                    }

                    override fun onCancel() {
                    }
                })
                .show()
        }
    }

    /**
     * Runs once from initData. It keeps only stored searches whose departure is still ahead, sets
     * up the horizontal history list, and wires the clear button and item clicks. The clear button
     * empties only the in-memory list, and onDestroy then saves the empty list.
     */
    fun loadSelectHistory() {
        val cachedHistory =
            JSON.parseArray(
                PreferenceManager.getInstance()
                    .getValue("PLANE_SELECT_HISTORY", "[]").toString(), PlaneSelectData::class.java
            )
        val nowTime = System.currentTimeMillis()
        //只保留出发时间未过的记录
        for (item in cachedHistory) {
            if (item.startTime > nowTime) {
                selectHistory.add(item)
            }
        }

        if (selectHistory.size > 0) {
            requireView().findViewById<RelativeLayout>(R.id.history_city_layout).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.history_city_layout).visibility =
                View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.history_recycler)
            .setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        requireView().findViewById<RecyclerView>(R.id.history_recycler).setAdapter(selectHistoryAdapter)

        //记录最近的选择
        selectHistoryAdapter.setNewInstance(selectHistory)

        requireView().findViewById<LinearLayout>(R.id.city_history_clear).setOnClickListener(View.OnClickListener {
            selectHistory.clear()
            selectHistoryAdapter.notifyDataSetChanged()
            requireView().findViewById<RelativeLayout>(R.id.history_city_layout).visibility =
                View.GONE
        })
        // Reopens a stored search with the record's cities, codes and dates, but cabin class and
        // passenger type come from the form as it is now: 3 when the child box is ticked, 1 when
        // it is not. Record type 0 opens the one-way screen with departureTime; any other type
        // opens the round-trip screen with mStartTime and mEndTime.
        selectHistoryAdapter.setOnItemClickListener { _, _, position ->
            val data = selectHistoryAdapter.data[position]
            val passengerType: Int = if (childrenChecked) 3 else 1
            if (data.type == 0) {
                context?.let {
                    IntentUtils.createBuilder(
                        it,
                        PlaneOneWayActivity::class.java
                    )
                        ?.putExtra("cabinClass", cabinClass)
                        ?.putExtra("passengerType", passengerType)
                        ?.putExtra("arrivalAirport", data.arrivalAirport)
                        ?.putExtra("departureAirport", data.departureAirport)
                        ?.putExtra("departureTime", data.startTime)
                        ?.putExtra("startCity", data.startCity)
                        ?.putExtra("endCity", data.endCity)
                        ?.start()
                }
            } else {
                context?.let {
                    IntentUtils.createBuilder(
                        it,
                        PlaneBackForthActivity::class.java
                    )
                        ?.putExtra("cabinClass", cabinClass)
                        ?.putExtra("passengerType", passengerType)
                        ?.putExtra("arrivalAirport", data.arrivalAirport)
                        ?.putExtra("departureAirport", data.departureAirport)
                        ?.putExtra("mStartTime", data.startTime)
                        ?.putExtra("mEndTime", data.endTime)
                        ?.putExtra("startCity", data.startCity)
                        ?.putExtra("endCity", data.endCity)
                        ?.start()
                }
            }

        }

    }

    /**
     * Offers dates from today to twelve months ahead and preselects the current start and, for
     * round trips, the return date. Calendar.MONTH is zero-based, so a start on 5 March gives
     * CalendarDay(year, 2, 5).
     */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        //当前日期的单天日期，与一年后的单天日期
        val startDate: Date = calendar.time

        calendar.add(Calendar.MONTH, 12)
        val endDate = calendar.time

        //设置重置时间为零
        calendar.clear()
        calendar.time = Date(startTimeMillis)
        val startCurrentSelectDay = CalendarDay(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        calendar.clear()
        calendar.time = Date(endTimeMillis)
        val endCurrentSelectDay = CalendarDay(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )


        TimePicker
            .from(activity)
            .enableAnimation(true)
            .isStick(true)
            .isShowMonthTitleView(true)
            .setDateRange(startDate, endDate)
            .setSelectionMode(if (tripType == 0) SelectionMode.SINGLE else SelectionMode.RANGE)
            .setSelectCalendar(
                startCurrentSelectDay,
                if (tripType == 0) null else endCurrentSelectDay
            )
            .setTitleText(if (tripType == 0) "选择出发日期" else "选择往返日期")
            .setFirstSelectDayText("去程")
            .setSelectSame(if (tripType == 0) false else true)
            .setLastSelectDayText("返程")
            .setCalendarSelectDayListener(object : OnCalendarSelectDayListener<CalendarDay> {
                // The picker result goes only to preferences. updateDates then reads it back and
                // applies its past-date and return-date rules, so a chosen date can be shifted
                // before it is shown.
                override fun onCalendarSelectDay(selectDay: CalendarSelectDay<CalendarDay>) {
                    if (tripType == 0) {
                        //单天单程
                        selectDay.firstSelectDay?.let {
                            val calendar = it.toCalendar()

                            PreferenceManager.getInstance()
                                .putValue("PLANE_START_TIME", calendar.timeInMillis)
                        }
                        TimePicker.from(activity).dismiss()
                        updateDates(tripType)

                    } else {
                        val first = selectDay.firstSelectDay
                        val last = selectDay.lastSelectDay

                        // A range with only one end chosen changes nothing and leaves the picker
                        // open; both ends are needed before anything is stored.
                        if (first == null || last == null) {
                            return
                        }

                        //出发日期
                        first?.let {
                            val calendar = it.toCalendar()
                            PreferenceManager.getInstance()
                                .putValue("PLANE_START_TIME", calendar.timeInMillis)

                        }
                        last?.let {
                            val calendar = it.toCalendar()
                            PreferenceManager.getInstance()
                                .putValue("PLANE_END_TIME", calendar.timeInMillis)
                        }

                        updateDates(tripType)
                        //单天往返
                        TimePicker.from(activity).dismiss()
                    }
                }
            })
            .show()
    }

    /**
     * ObjectAnimator with a single value animates from the view's current translation. The first
     * swap slides tv_start right by swapDistance and tv_end left by the same amount, and the next
     * swap slides both back to 0. For example, a swapDistance of 400 gives +400 and -400, then 0
     * and 0. citiesSwapped is flipped only after both targets are computed, so it always tells
     * which of the two moves comes next.
     */
    private fun swapCityViews() {
        animating = true
        val startX = if (citiesSwapped) 0f else swapDistance.toFloat()
        val endX = if (citiesSwapped) 0f else -swapDistance.toFloat()

        val startAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(R.id.tv_start),
            "translationX",
            startX
        ).apply {
            duration = 500
        }
        startAnimator.start()
        citiesSwapped = !citiesSwapped
        val endAnimator =
            ObjectAnimator.ofFloat(requireView().findViewById<TextView>(R.id.tv_end), "translationX", endX).apply {
                duration = 500
            }

        endAnimator.start()

        // Spins the center icon once over the same 500 ms as the slides; fillAfter keeps the icon
        // at its end angle.
        val rotation = RotateAnimation(
            0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotation.duration = 500
        rotation.fillAfter = true
        requireView().findViewById<ImageView>(R.id.iv_center).startAnimation(rotation)

        endAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The views' texts never change during a swap. Only the references and codes are
            // exchanged once the slide ends, so startCityView again points at the view now on the
            // left, and bindCityClicks reattaches the pickers to match.
            override fun onAnimationEnd(animation: Animator) {
                val tempView = startCityView
                startCityView = endCityView
                endCityView = tempView

                animating = false
                //更换两个城市的代码
                val temp = startCityCode
                startCityCode = endCityCode
                endCityCode = temp
                // Stored swapped too, so the screen reopens with the pair it shows.
                PreferenceManager.getInstance().putValue("PLANE_CITY_START", startCityView.text.toString())
                PreferenceManager.getInstance().putValue("PLANE_CITY_END", endCityView.text.toString())
                PreferenceManager.getInstance().putValue("PLANE_CITY_START_CODE", startCityCode)
                PreferenceManager.getInstance().putValue("PLANE_CITY_END_CODE", endCityCode)
                bindCityClicks()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {

            }
        })


    }

    /**
     * The automatic request from onCitiesLoaded and the picker's locate button both use request
     * code 10000, so any grant starts location.
     */
    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        startLocation()
    }

    override fun onPermissionsDenied(activity: Activity, requestCode: Int, vararg deniedPermissions: String?) {
        permissionHelper?.handleDeniedPermissions(*deniedPermissions)
    }

    /**
     * A permanent denial is passed to permissionHelper only when the user asked through the locate
     * button; the automatic request made after the cities load does nothing further.
     */
    override fun onPermissionDeniedForever(activity: Activity, requestCode: Int, vararg deniedPermissions: String?) {
        if (locatePending) {
            permissionHelper?.handleDeniedPermissions(*deniedPermissions)
        }
    }

    override fun getLoadingTarget(): Any? {
        return null
    }

    /**
     * Wires every control once: the swap icon, the date row, the search button, the tabs, the
     * child toggle, the cabin radios and the recommendation list. The tab order, 单程 then 往返, makes
     * each tab position equal to its tripType value.
     */
    override fun initView() {
        val mTitles = ArrayList<String>()
        mTitles.add("单程")
        mTitles.add("往返")

        startCityView = requireView().findViewById(R.id.tv_start)
        endCityView = requireView().findViewById(R.id.tv_end)

        val tabEntities = ArrayList<CustomTabEntity>()
        mTitles.forEach {
            tabEntities.add(TabEntity(it))
        }

        requireView().findViewById<CommonTabLayout>(R.id.booking_tab).setTabData(tabEntities)
        requireView().findViewById<ImageView>(R.id.iv_center).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!animating && !positionsMeasured) {
                    measureCityViews()
                }
                swapCityViews()
            }
        })
        bindCityClicks()
        requireView().findViewById<RelativeLayout>(R.id.select_time_layout)
            .setOnClickListener {
                showDatePicker()
            }

        // Opens the results screen for the current form, then records the same values as a history
        // entry: one-way searches use departureTime, and round trips use mStartTime and mEndTime.
        // City names are trimmed before both uses.
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            val passengerType: Int =
                if (childrenChecked) 3 else 1

            val historyData = PlaneSelectData()

            if (tripType == 0) {
                context?.let {
                    IntentUtils.createBuilder(
                        it,
                        PlaneOneWayActivity::class.java
                    )
                        ?.putExtra("cabinClass", cabinClass)
                        ?.putExtra("passengerType", passengerType)
                        ?.putExtra("arrivalAirport", endCityCode)
                        ?.putExtra("departureAirport", startCityCode)
                        ?.putExtra("departureTime", startTimeMillis)
                        ?.putExtra("startCity", startCityView.text.toString().trim())
                        ?.putExtra("endCity", endCityView.text.toString().trim())
                        ?.start()
                }
                historyData.startCity = startCityView.text.toString().trim()
                historyData.endCity = endCityView.text.toString().trim()
                historyData.arrivalAirport = endCityCode
                historyData.departureAirport = startCityCode
                historyData.type = tripType
                historyData.startTime = startTimeMillis

            } else {
                context?.let {
                    IntentUtils.createBuilder(
                        it,
                        PlaneBackForthActivity::class.java
                    )
                        ?.putExtra("cabinClass", cabinClass)
                        ?.putExtra("passengerType", passengerType)
                        ?.putExtra("arrivalAirport", endCityCode)
                        ?.putExtra("departureAirport", startCityCode)
                        ?.putExtra("mStartTime", startTimeMillis)
                        ?.putExtra("mEndTime", endTimeMillis)
                        ?.putExtra("startCity", startCityView.text.toString().trim())
                        ?.putExtra("endCity", endCityView.text.toString().trim())
                        ?.start()
                }
                historyData.startCity = startCityView.text.toString().trim()
                historyData.endCity = endCityView.text.toString().trim()
                historyData.arrivalAirport = endCityCode
                historyData.departureAirport = startCityCode
                historyData.type = tripType
                historyData.startTime = startTimeMillis
                historyData.endTime = endTimeMillis
            }
            recordSelectHistory(historyData) //历史记录存储
        }

        // A tab change is stored first, so both updateDates and the next initData see the new trip
        // type.
        requireView().findViewById<CommonTabLayout>(R.id.booking_tab)
            .setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    PreferenceManager.getInstance()
                        .putValue("PLANE_PLACE_SELECT", position)
                    tripType = position
                    updateDates(position)
                }

                override fun onTabReselect(position: Int) {

                }
            })

        requireView().findViewById<RelativeLayout>(R.id.children_layout)
            .setOnClickListener(View.OnClickListener {
                childrenChecked = !childrenChecked
                requireView().findViewById<ImageView>(R.id.iv_children_check)
                    .setImageResource(
                        if (childrenChecked) R.drawable.rectangle_all else R.drawable
                            .rectangle_blank
                    )
            })

        // Economy is checked before the listener is attached, so cabinClass keeps its initial 1,
        // which matches the checked button. Economy maps to 1 and business to 2; any other id
        // leaves the value unchanged.
        requireView().findViewById<RadioGroup>(R.id.radioGroup_class).check(R.id.radio_eco)
        requireView().findViewById<RadioGroup>(R.id.radioGroup_class)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.radio_eco -> {
                        cabinClass = 1
                    }
                    R.id.radio_busi -> {
                        cabinClass = 2
                    }
                }
            }

        // Each model class is registered with its delegate, so the adapter picks a row layout by
        // item class; recommendItems is then filled by the presenter callbacks.
        recommendAdapter.items = recommendItems
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler).setAdapter(recommendAdapter)
        requireView().findViewById<RecyclerView>(R.id.recommend_recycler)
            .setLayoutManager(LinearLayoutManager(context))

        recommendAdapter.register(
            RecommendTitleData::class.java,
            RecommendTitleDelegate()
        )
        recommendAdapter.register(
            ItemLowPriceData::class.java,
            RecommendLowPriceDelegate()
        )
        recommendAdapter.register(
            RecommendBottomData::class.java,
            RecommendBottomDelegate()
        )
        val flightDelegate = RecommendMatchPlaneDelegate()

        // A recommended flight opens the one-way screen from the current departure city to the
        // flight's city. Cabin class and passenger type come from the item rather than the form,
        // and the date is parsed from a yyyy-MM-dd string.
        flightDelegate.listener = object : OnFlightSelectListener {
            override fun onFlightSelected(item: RecommendFlightData.ResultBean) {
                context?.let {
                    IntentUtils.createBuilder(
                        it,
                        PlaneOneWayActivity::class.java
                    )
                        ?.putExtra("cabinClass", item.cabinClass)
                        ?.putExtra("passengerType", item.passengerType)
                        ?.putExtra("arrivalAirport", item.citycode)
                        ?.putExtra("departureAirport", startCityCode)
                        ?.putExtra(
                            "departureTime",
                            TimeUtils.dateStrToMillis(item.flightTime, "yyyy-MM-dd")
                        )
                        ?.putExtra("startCity", startCityView.text.toString())
                        ?.putExtra("endCity", item.cityname)
                        ?.start()
                }
            }
        }

        recommendAdapter.register(
            RecommendFlightData.ResultBean::class.java,
            flightDelegate
        )
    }

    /**
     * initData runs first, so the presenter receives the restored departure code rather than an
     * empty string.
     */
    override fun loadInitialData() {
        initData()
        getPresenter()?.loadData()
        getPresenter()?.loadCityData(startCityCode)
    }

    override fun onRecommendFlightsLoaded(data: RecommendFlightData) {

        // A missing or empty result adds nothing, not even the title.
        if (data.result.isNullOrEmpty()) return

        recommendItems.add(RecommendTitleData("赛事精选"))
        recommendItems.addAll(data.result)

        recommendAdapter.notifyDataSetChanged()

    }

    /**
     * Splits the low-price results into at most two rows. Up to four results go in one row;
     * otherwise the first four form one row and all the rest form the second. For example, 6
     * results give rows of 4 and 2, and 9 give 4 and 5. A bottom item is appended even when there
     * are no results.
     */
    override fun onLowPriceLoaded(data: RecommendLowPriceData) {
        if (!data.result.isNullOrEmpty()) {
            recommendItems.add(RecommendTitleData("低价速报"))

            if (data.result.size <= 4) {
                val item = ItemLowPriceData()
                item.setResult(data.result)
                recommendItems.add(item)
            } else {
                val firstRow = ItemLowPriceData()
                val secondRow = ItemLowPriceData()
                firstRow.setResult(data.result.subList(0, 4))
                secondRow.setResult(data.result.subList(4, data.result.size))
                recommendItems.add(firstRow)
                recommendItems.add(secondRow)
            }
        }

        recommendItems.add(RecommendBottomData())

        recommendAdapter.notifyDataSetChanged()
    }

    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null

    /**
     * Saves the picked cities without the location entry at index 0, so the next initData puts a
     * fresh placeholder in front of them. The search history is saved as it stands, and the
     * location client is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        //存储城市记录
        historyCities.removeAt(0)
        PreferenceManager.getInstance()
            .putValue("PLANE_CITY_HISTORY", JSON.toJSONString(historyCities))
        //存储选择记录
        PreferenceManager.getInstance()
            .putValue("PLANE_SELECT_HISTORY", JSON.toJSONString(selectHistory))
        //销毁定位客户端
        locationClient?.onDestroy()
    }

    /**
     * Starts location if a locate request from the picker is still pending, that is, if
     * startLocation has not yet cleared the flag.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.d("PlaneTicketFragment", "onResume")
        if (locatePending) {
            startLocation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_plane_ticket_main
    }

    /**
     * Returns the code of the first city with exactly this name, scanning groups in map order and
     * skipping the history group; it returns "" when no city matches.
     */
    fun findCityCode(name: String): String {
        for ((key, value) in cityGroups) {
            if (key != historyGroupKey) {
                for (city in value) {
                    if (name == city.name) {
                        return city.code
                    }
                }
            }
        }

        return ""
    }

    /**
     * Appends the loaded groups after the history group, then asks for location permission so the
     * location entry can be filled.
     */
    override fun onCitiesLoaded(citiesMap: LinkedHashMap<String, List<City>>?) {
        cityGroups.putAll(citiesMap!!)
        //定位
        requestPermission(
            10000,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Inserts a new city at index 1, behind the location entry. When more than 11 entries are held
     * and the city is new, the last entry is dropped first, so the list holds at most 12 including
     * the location entry. For example, with 12 entries a new city removes the last one and is
     * inserted at 1, leaving 12. The group entry is then reassigned to this list.
     */
    private fun rememberCity(city: City) {
        if (historyCities.size > 11 && !historyCities.contains(city)) {
            historyCities.removeAt(historyCities.size - 1)
        }
        if (!historyCities.contains(city)) {
            historyCities.add(1, city)
        }
        cityGroups[historyGroupKey] = historyCities
    }

}
