/*
 * Shows a full-width bottom dialog where the user picks a travel product variant, a date on a
 * price calendar and a quantity, then confirms. initViews wires up the specification list, the
 * counter buttons and the order button, picks a default product when none is chosen, and then
 * builds the month tabs and the calendar. The dialog observes the product bean, and each
 * notification runs refreshCalendar again, which clears the chosen date and count and rebuilds the
 * calendar for the product now chosen. Picking a day sets scheduledDate and the count range, and
 * the order button fires confirmCallback only once a date is set.
 */
package com.app.sportydy.function.shopping.fragment

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.app.sportydy.R
import com.app.sportydy.custom.view.citypicker.util.ScreenUtil
import com.app.sportydy.custom.view.timepicker.OnCalendarSelectDayListener
import com.app.sportydy.custom.view.timepicker.PriceCalendarViewWrapper
import com.app.sportydy.custom.view.timepicker.ScrollCallBack
import com.app.sportydy.custom.view.timepicker.SelectionMode
import com.app.sportydy.custom.view.timepicker.model.CalendarDay
import com.app.sportydy.custom.view.timepicker.model.CalendarGoodData
import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.shopping.adapter.ExpandedLinearLayoutManager
import com.app.sportydy.function.shopping.adapter.ProductStyleAdapter
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.ticket.bean.TabEntity
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.layout_lvmama_product_style.*
import java.util.ArrayList
import java.util.HashMap
import java.util.Observable
import java.util.Observer

class ChooseTravelProductDialog(mData: ProductDetailBean) : DialogFragment(), View.OnClickListener,
    Observer {

    /** The fragment manager re-creates a shown dialog this way after a restore; with no product it closes. */
    constructor() : this(ProductDetailBean())

    /**
     * Holds the inflated layout returned from onCreateView. The synthetic view references used in
     * initViews resolve against this view.
     */
    private var rootView: View? = null

    /**
     * Runs only from the order button, after a date has been picked. A dialog built by the
     * no-argument constructor has no callback until setConfirmCallback is called.
     */
    private var confirmCallback: (() -> Unit)? = null
    /**
     * Filled by measure() on every onStart and used to size the window. Before the first onStart,
     * both values stay 0.
     */
    private var screenHeight: Int = 0
    private var screenWidth: Int = 0
    val productBean = mData
    /**
     * Lower and upper bounds for the counter buttons, taken from the picked day's buyLimit and
     * number. refreshCalendar resets both to 1, so the stepper cannot move until a day is picked.
     */
    private var minCount: Int = 1
    private var maxCount: Int = 1
    private val styleAdapter = ProductStyleAdapter(productBean)
    /**
     * Mirrors the number shown in tv_count. Every setText on tv_count goes through the TextWatcher
     * below, which writes this value and data.number.
     */
    var selectedCount: Int = 1
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_close_dialog -> {
                dismiss()
            }
        }
    }

    private fun initViews() {
        styleAdapter.setSelectMode(true)

        // The adapter is put into select mode before the specification groups are loaded into it.
        recycle_styles.layoutManager = ExpandedLinearLayoutManager(context)
        recycle_styles.adapter = styleAdapter
        productBean.data?.specificationList?.let { styleAdapter.setNewInstance(it) }
        // From here on, every notification from productBean reaches update(), which rebuilds the
        // calendar and resets the count and the date.
        productBean.addObserver(this)

        tv_order.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An order is refused until a calendar day with price data has set scheduledDate.
                if (productBean.scheduledDate.isNullOrEmpty()) {
                    ToastUtils.showToast("请选择日期")
                } else {
                    confirmCallback?.invoke()
                    dismiss()
                }
            }
        })
        tv_count.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Only the number pulled out of the text is used. If none is found,
                    // selectedCount and data.number keep their old values.
                    val number = ImageLoadUtils.extractNumber(s.toString())
                    if (number != null) {
                        val count = number.toInt()
                        productBean.data?.number = count.toString()
                        selectedCount = count
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        bt_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Adding is ignored while no product variant is chosen. Reducing has no such
                // check.
                if (productBean.data.productChoosed == null) {
                    return
                }
                // With minCount 2 and maxCount 5, repeated taps move the count from 2 to 3, 4 and
                // 5, then stop.
                if (selectedCount < maxCount) {
                    selectedCount++;
                    productBean.data?.number = selectedCount.toString()
                    tv_count.setText(selectedCount.toString())

                }
            }
        })
        bt_reduce.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectedCount > minCount) {
                    selectedCount--;
                    productBean.data?.number = selectedCount.toString()
                    tv_count.setText(selectedCount.toString())
                }
            }
        })

        tv_product_name.text = productBean.data.info?.name
        btn_close_dialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })


        // When no variant was chosen before, the first entry of productList becomes the chosen
        // one, because the loop assigns only while the choice is still null. Every specification
        // value equal to one of that product's specification names is then marked as chosen, in
        // any group. For example, a product with specifications red and L flags both values.
        if (productBean.data.productChoosed == null) {
            productBean.data?.productList?.forEach { product ->
                if (productBean.data.productChoosed == null) {
                    productBean.data.productChoosed = product
                }
            }
            productBean.data.productChoosed?.let {
                it.specifications?.forEach { name ->
                    productBean.data.specificationList?.forEach {
                        it.valueList?.forEach {
                            if (it.value == name) {
                                it.choosed = true
                            }
                        }
                    }
                }
            }
        }

        // The tabs come before refreshCalendar, because refreshCalendar sets the current tab to 0.
        initTimeTabs()
        refreshCalendar()
    }

    private fun measure() {
        // On KitKat and later, getRealMetrics gives the full display size including system
        // decorations. Older versions fall back to resources.displayMetrics. Both branches also
        // set screenWidth.
        screenHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val metrics = DisplayMetrics()
            activity!!.windowManager.defaultDisplay.getRealMetrics(metrics)
            screenWidth = metrics.widthPixels
            metrics.heightPixels
        } else {
            val metrics = resources.displayMetrics
            screenWidth = metrics.widthPixels
            metrics.heightPixels
        }
    }

    /**
     * Builds one tab per month from startDay to endDay, with the year difference added as 12
     * months per year. The label formula wraps values above 12 back into 1 to 12, so 13 becomes 1
     * and 14 becomes 2. If end is smaller than start, no tab is added.
     */
    private fun initTimeTabs() {
        if (productBean.data.calendarForProduct != null) {
            val calendarForProduct = productBean.data.calendarForProduct!!
            // Without any calendar data, no tabs are set up at all.
            if (calendarForProduct.data.isNullOrEmpty()) return

            val startDate = TimeUtils.stringToDate(calendarForProduct.startDay, "yyyy-MM-dd")
            val endDate = TimeUtils.stringToDate(calendarForProduct.endDay, "yyyy-MM-dd")
            var start = TimeUtils.getMonth(startDate)
            val end = TimeUtils.getMonth(endDate) + 12 * (endDate.year - startDate.year)
            val tabEntities = ArrayList<CustomTabEntity>()
            while (start <= end) {
                tabEntities.add(TabEntity("${(start - 1) % 12 + 1}月"))
                if (start == end) {
                    break
                } else {
                    start++;
                }
            }
            time_tab.setTabData(tabEntities)
            // The tab index is passed straight through as the calendar scroll position. The
            // calendar's scroll callback sets the tab back by the same index, which keeps the two
            // in step.
            time_tab.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    calendarView.smoothScrollToPosition(position)
                }

                override fun onTabReselect(position: Int) {
                }
            })
        }
    }

    private fun refreshCalendar() {

        styleAdapter.notifyDataSetChanged()
        // Setting tv_count to 1 below also sets data.number to 1 through the TextWatcher.
        selectedCount = 1
        // A date picked for a previous product, and its count limits, do not carry over.
        productBean.scheduledDate = ""
        minCount = 1
        maxCount = 1
        tv_count.setText(selectedCount.toString())

        productBean.data?.productChoosed?.run {
            val calendarForProduct = productBean.data.calendarForProduct

            // The time section is hidden when there is no calendar, when the calendar has no data,
            // or when there is no entry keyed by the chosen product's id as a string.
            if (calendarForProduct == null || calendarForProduct?.data.isNullOrEmpty()
                || !calendarForProduct.data.containsKey(id.toString())
            ) {
                time_layout.visibility = View.GONE
            } else {
                time_layout.visibility = View.VISIBLE
                // Going back to the first month.
                time_tab.currentTab = 0
                val startDate =
                    TimeUtils.stringToDate(calendarForProduct!!.startDay, "yyyy-MM-dd")
                val endDate = TimeUtils.stringToDate(calendarForProduct!!.endDay, "yyyy-MM-dd")
                val goodDataMap = HashMap<String, CalendarGoodData>()

                calendarForProduct!!.data.get(productBean.data.productChoosed!!.id.toString())
                    ?.forEach {
                        val calendarGoodData = CalendarGoodData()
                        calendarGoodData.buyLimit = it.buyLimit
                        calendarGoodData.number = it.number
                        calendarGoodData.productId = it.productId
                        calendarGoodData.day = it.day
                        // The price shown depends on whether the current user is a member: members
                        // get memberPrice, everyone else gets retailPrice.
                        calendarGoodData.price = if (PreferenceManager.getInstance().isMember()) {
                            it.memberPrice
                        } else {
                            it.retailPrice
                        }
                        // The map is keyed by day string. If two entries share a day, the later
                        // one replaces the earlier one.
                        goodDataMap.put(it.day, calendarGoodData)
                    }

                calendarView.setScrollCallBack(object : ScrollCallBack {
                    override fun scrollToPosition(position: Int) {
                        time_tab.currentTab = position
                    }

                })

                // Single selection limited to the calendar's start and end days, with the per-day
                // data passed in for display.
                PriceCalendarViewWrapper.wrap(calendarView)
                    .setDateRange(startDate, endDate)
                    .setSelectionMode(SelectionMode.SINGLE)
                    .setGoodDataMap(goodDataMap)
                    .setOnCalendarSelectDayListener(object : OnCalendarSelectDayListener<CalendarDay> {
                        override fun onCalendarSelectDay(selectDay: CalendarSelectDay<CalendarDay>?) {
                            val date = selectDay!!.firstSelectDay.toDate()
                            val day = TimeUtils.dateFormat(date.time, "yyyy-MM-dd")
                            // A day with no entry in the map leaves the price, the limits and
                            // scheduledDate unchanged.
                            val goodData = goodDataMap[day]
                            goodData?.let {
                                tv_product_price.text = "¥${it.price}"
                                // The count jumps to buyLimit, and the TextWatcher then sets
                                // selectedCount. With buyLimit 2 and number 10, the count starts
                                // at 2 and the stepper runs from 2 to 10.
                                minCount = it.buyLimit
                                maxCount = it.number
                                productBean.scheduledDate = day
                                tv_count.setText(it.buyLimit.toString())
                            }
                        }
                    })
                    .setShowMonthTitleView(false)
                    .display()
            }
        } ?: run {
            // No chosen product means no calendar is shown.
            time_layout.visibility = View.GONE
        }
    }

    fun setConfirmCallback(confirm: () -> Unit) {
        confirmCallback = confirm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the bottom-sheet dialog theme before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_lvmama_product_style, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews reads productBean.data without null checks, so it must not run when data is
        // missing.
        if (productBean.data == null) return dismiss()
        initViews()
    }

    override fun onDestroy() {
        // The bean's own cleanup runs before the fragment is destroyed.
        productBean.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Each start re-applies the key listener and the window settings. The window is anchored
        // to the bottom, takes the full width, and takes the full height minus the status bar.
        val dialog = dialog!!
        dialog.setOnKeyListener(DefaultKeyListener)
        measure()
        val window: Window? = dialog.window
        if (window != null) {
            // Keeps the soft keyboard hidden when the dialog window appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(
                screenWidth,
                screenHeight - ScreenUtil.getStatusBarHeight(activity)
            )
            window.setWindowAnimations(R.style.BottomDialogAnimation)
        }
    }

    companion object {
        /**
         * The product is passed through the constructor, not the Bundle. Only the animation flag
         * goes into the arguments, under cp_enable_anim.
         */
        fun newInstance(enableAnim: Boolean, data: ProductDetailBean): ChooseTravelProductDialog {
            val dialog = ChooseTravelProductDialog(data)
            val bundle = Bundle()
            bundle.putBoolean("cp_enable_anim", enableAnim)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Returns false for every key, so back and other keys keep their default dialog handling.
     */
    private object DefaultKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return false
        }
    }

    /**
     * Any change announced by the observed product bean runs refreshCalendar, which discards the
     * picked date and resets the count to 1.
     */
    override fun update(o: Observable?, arg: Any?) {
        refreshCalendar()
    }
}
