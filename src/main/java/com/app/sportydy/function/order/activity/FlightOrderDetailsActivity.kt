/*
 * Shows one flight ticket order. loadInitialData asks the presenter for the order named by the
 * "orderId" extra, and onOrderDetailLoaded stores the result in flightOrderData and redraws the
 * page from it: status icon and text, action buttons, payment countdown, itinerary, price rows,
 * travellers, change and refund panels, and the invoice entry. The action buttons, the change-date
 * picker and the phone call read flightOrderData or the order numbers copied out of it. They
 * either open other screens or call the presenter to cancel, delete or pay. EventBus events for
 * payment, flight status and invoice status each call loadInitialData, so a change is shown by
 * fetching the whole order again rather than by patching views. The activity registers with
 * EventBus in initView and unregisters in onDestroy, where it also stops the countdown.
 */
package com.app.sportydy.function.order.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.mvp.order.flight.model.FlightOrderDetailModel
import com.app.sportydy.mvp.order.flight.presenter.FlightOrderPresenter
import com.app.sportydy.mvp.order.flight.view.FlightOrderView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.OnCalendarSelectDayListener
import com.app.sportydy.custom.view.timepicker.SelectionMode
import com.app.sportydy.custom.view.timepicker.TimePicker
import com.app.sportydy.custom.view.timepicker.model.CalendarDay
import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.invoice.activity.WriteInvoiceActivity
import com.app.sportydy.function.order.bean.FlightOrderDetailsData
import com.app.sportydy.function.order.bean.FlightStatusEvent
import com.app.sportydy.function.order.bean.InvoiceStatusEvent
import com.app.sportydy.function.order.dailog.SelectChangeReasonDialog
import com.app.sportydy.function.ticket.activity.PlaneTicketOrderPayActivity
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.PassengerListBean
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.payment.PayStatusEvent
import com.app.sportydy.utils.ClipboardUtils
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 机票订单详情页面。
 */
class FlightOrderDetailsActivity : SportBaseActivity<FlightOrderDetailModel, FlightOrderView, FlightOrderPresenter>(),
    FlightOrderView {
    /**
     * Assigned only in onOrderDetailLoaded. Click handlers and onPermissionsGranted read it, so
     * they must not run before the first detail has loaded, or the lateinit access throws.
     */
    private lateinit var flightOrderData: FlightOrderDetailsData.ResultBean
    /**
     * Only one countdown runs at a time. startCountdown cancels the previous timer before creating
     * a new one, and onDestroy cancels whatever is left.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Copied from each loaded order and sent to ChangeFlightActivity as the order number for a
     * date change.
     */
    private var outOrderNo: String = ""
    /**
     * Copied from each loaded order; this is the number that payOrder receives when the pay button
     * is tapped, not outOrderNo.
     */
    private var mergeOutOrderNo: String = ""
    /**
     * Read from the launching intent in loadInitialData and reused by the cancel and delete
     * confirmations, so those act on the order this page was opened for.
     */
    private var orderId: String = ""
    /**
     * Change reason picked in SelectChangeReasonDialog, stored as an absolute value and passed to
     * ChangeFlightActivity as "mSelectType". It stays 1 until a reason is picked.
     */
    private var selectType = 1

    override fun getLayoutId(): Int = R.layout.activity_flight_order_deatils_layout

    override fun initView() {
        // The three onEventMessage subscribers receive events only because of this registration,
        // which pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.tv_change_detail).setOnClickListener {
            val passengers = ArrayList<PassengerListBean>()
            passengers.addAll(flightOrderData.passengerList)
            val wrap = IntentUtils.createBuilder(this@FlightOrderDetailsActivity, FlightChangeDetailActivity::class.java)
            // The change screen receives the order's id under "orderId", while the refund screen
            // below receives outOrderNo under the same key.
            wrap.putExtra("orderId", flightOrderData.id)
            wrap.putExtra("passengers", passengers)
            wrap.start()
        }
        findViewById<TextView>(R.id.tv_refund_detail).setOnClickListener {
            val wrap = IntentUtils.createBuilder(this@FlightOrderDetailsActivity, FlightReFundDetailActivity::class.java)
            wrap.putExtra("orderId", flightOrderData.outOrderNo)
            wrap.start()
        }
        // Request code 10001 is matched in onPermissionsGranted, which dials the customer service
        // number.
        findViewById<LinearLayout>(R.id.call_layout).setOnClickListener { requestPermission(10001, Manifest.permission.CALL_PHONE) }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is styled only when getImmersionBar returns a non-null value.
        getImmersionBar()?.run {
            statusBarColor(R.color.head_bg)
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
    }

    override fun getLoadingTarget(): Any = findViewById<LinearLayout>(R.id.base_layout)

    override fun loadInitialData() {
        // Called on first load, when the countdown ends, on a new intent and on each subscribed
        // event. The intent is read again each time, so after onNewIntent the order from the new
        // intent is fetched. A missing "orderId" extra makes the !! throw.
        showLoadingView()
        orderId = intent.getStringExtra("orderId")!!
        getPresenter()?.getOrderDetails(orderId)
    }

    private fun startCountdown(timeRemaining: Long) {
        // Zero or negative remaining time starts no timer and leaves the countdown text untouched.
        if (timeRemaining > 0) {
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(timeRemaining, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Example: millisUntilFinished 3725000 gives 3725 seconds, split into 1 hour,
                    // 2 minutes and 5 seconds and shown as 01小时02分05秒. The integer division drops
                    // the leftover milliseconds.
                    val totalSeconds = (millisUntilFinished / 1000).toInt()
                    val hours = totalSeconds / 3600
                    val minutes = (totalSeconds % 3600) / 60
                    val seconds = totalSeconds % 60
                    val time = String.format(
                        Locale.CHINA, "%02d小时%02d分%02d秒", hours, minutes, seconds
                    )
                    findViewById<TextView>(R.id.tv_order_time).text = "剩余${time}关闭"
                }

                override fun onFinish() {
                    // When the payment window runs out, the order is fetched again so the page
                    // shows its current status instead of a stopped clock.
                    loadInitialData()
                }
            }.also { it.start() }
        }
    }

    override fun onOrderDetailLoaded(detail: FlightOrderDetailsData) {
        // Must be assigned before the bind calls below, since bindOperationButtons,
        // bindChangeStatus and bindRefundStatus read flightOrderData rather than an argument.
        flightOrderData = detail.result
        // Cleared here because bindOrderDetails only appends price rows. Without this, each reload
        // would add the rows again.
        findViewById<LinearLayout>(R.id.order_price_details).removeAllViews()
        showContentView()
        bindOrderStatusIcon(detail.result.orderStatus)
        bindOperationButtons(detail.result.orderStatus)
        // The countdown runs only while the order waits for payment (status 10), which is also the
        // only status for which bindOperationButtons shows tv_order_time.
        if (detail.result.orderStatus == 10) {
            startCountdown(detail.result.lastTime)
        }
        if (detail.result.orderStatus >= 40) {
            findViewById<RelativeLayout>(R.id.return_change_layout).visibility = View.VISIBLE
        }
        outOrderNo = detail.result.outOrderNo
        mergeOutOrderNo = detail.result.mergeOutOrderNo
        bindOrderDetails(detail.result)
        bindChangeStatus()
        bindRefundStatus()
        // The invoice entry appears only when the order allows invoicing. A missing invoice or
        // invoiceStatus 0 offers to start one. Status 10, status 20 and any other value show in
        // progress, done or closed, and those three open WriteInvoiceActivity with the existing
        // invoice attached. invoiceSource 2 is sent in all four cases.
        if (detail.result.isCreateInvoice) {
            findViewById<RelativeLayout>(R.id.invoice_layout).visibility = View.VISIBLE
            when {
                // A null invoice is caught here and never reaches the later branches, so they can
                // read invoice.invoiceStatus without a null test.
                detail.result.invoice == null || detail.result.invoice.invoiceStatus == 0 -> {
                    findViewById<TextView>(R.id.tv_invoice_status).text = "去开票"
                    findViewById<ImageView>(R.id.iv_invoice_arrow).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.invoice_layout).setOnClickListener {
                        val wrap = IntentUtils.createBuilder(this@FlightOrderDetailsActivity, WriteInvoiceActivity::class.java)
                        wrap.putExtra("orderId", detail.result.id.toString())
                        wrap.putExtra("invoiceSource", 2)
                        wrap.start()
                    }
                }
                detail.result.invoice.invoiceStatus == 10 -> {
                    findViewById<TextView>(R.id.tv_invoice_status).text = "开票中"
                    findViewById<RelativeLayout>(R.id.invoice_layout).setOnClickListener {
                        val wrap = IntentUtils.createBuilder(this@FlightOrderDetailsActivity, WriteInvoiceActivity::class.java)
                        wrap.putExtra("orderId", detail.result.id.toString())
                        wrap.putExtra("invoiceSource", 2)
                        wrap.putExtra("invoiceInfo", detail.result.invoice)
                        wrap.start()
                    }
                }
                detail.result.invoice.invoiceStatus == 20 -> {
                    findViewById<TextView>(R.id.tv_invoice_status).text = "开票完成"
                    findViewById<RelativeLayout>(R.id.invoice_layout).setOnClickListener {
                        val wrap = IntentUtils.createBuilder(this@FlightOrderDetailsActivity, WriteInvoiceActivity::class.java)
                        wrap.putExtra("orderId", detail.result.id.toString())
                        wrap.putExtra("invoiceSource", 2)
                        wrap.putExtra("invoiceInfo", detail.result.invoice)
                        wrap.start()
                    }
                }
                else -> {
                    findViewById<TextView>(R.id.tv_invoice_status).text = "开票关闭"
                    findViewById<RelativeLayout>(R.id.invoice_layout).setOnClickListener {
                        val wrap = IntentUtils.createBuilder(this@FlightOrderDetailsActivity, WriteInvoiceActivity::class.java)
                        wrap.putExtra("orderId", detail.result.id.toString())
                        wrap.putExtra("invoiceSource", 2)
                        wrap.putExtra("invoiceInfo", detail.result.invoice)
                        wrap.start()
                    }
                }
            }
        } else {
            findViewById<RelativeLayout>(R.id.invoice_layout).visibility = View.GONE
        }
    }

    /**
     * Status 10 and any status other than 20, 30 and 31 get the wide size (d37 high, d69 wide).
     * Statuses 20, 30 and 31 get the square d56 size. Status 31 and every unlisted status share
     * the closed icon.
     */
    private fun bindOrderStatusIcon(orderStatus: Int) {
        val statusIcon = findViewById<ImageView>(R.id.iv_order_status)
        val lp = statusIcon.layoutParams as RelativeLayout.LayoutParams
        val iconRes = when (orderStatus) {
            10 -> {
                lp.height = resources.getDimensionPixelSize(R.dimen.d37)
                lp.width = resources.getDimensionPixelSize(R.dimen.d69)
                R.mipmap.daifukuan_icon
            }
            30 -> {
                lp.height = resources.getDimensionPixelSize(R.dimen.d56)
                lp.width = resources.getDimensionPixelSize(R.dimen.d56)
                R.mipmap.chupiaochenggong_icon
            }
            20 -> {
                lp.height = resources.getDimensionPixelSize(R.dimen.d56)
                lp.width = resources.getDimensionPixelSize(R.dimen.d56)
                R.mipmap.chupiaozhong_icon
            }
            else -> {
                if (orderStatus == 31) {
                    lp.height = resources.getDimensionPixelSize(R.dimen.d56)
                    lp.width = resources.getDimensionPixelSize(R.dimen.d56)
                    R.mipmap.yiguanbi_icon
                } else {
                    lp.height = resources.getDimensionPixelSize(R.dimen.d37)
                    lp.width = resources.getDimensionPixelSize(R.dimen.d69)
                    R.mipmap.yiguanbi_icon
                }
            }
        }
        findViewById<ImageView>(R.id.iv_order_status).setImageResource(iconRes)
        // The params object was changed in place above; assigning it back makes the view lay out
        // again with the new size.
        findViewById<ImageView>(R.id.iv_order_status).layoutParams = lp
    }

    private fun bindOrderDetails(detail: FlightOrderDetailsData.ResultBean) {
        findViewById<TextView>(R.id.tv_time_city).text =
            "${detail.depDate} ${detail.depCity}—${detail.arrCity}"
        findViewById<TextView>(R.id.tv_start_time).text = detail.depTime
        val intervalTime = TimeUtils.formatDateTime(detail.flightTime)
        findViewById<TextView>(R.id.tv_interval_time).text = intervalTime
        findViewById<TextView>(R.id.tv_end_time).text = detail.arrTime
        ImageLoadUtils.loadImage(
            findViewById(R.id.iv_plane_logo), detail.logo, R.color.darkorchid_two, 50, 50
        )
        findViewById<TextView>(R.id.tv_start_airport).text = detail.depAirportName
        findViewById<TextView>(R.id.tv_end_airport).text = detail.arrAirportName
        // Only a meal value of 0 counts as no meal; any other value shows the meal label.
        val mealText = if (detail.meal == 0) "无餐食" else "有餐食"
        findViewById<TextView>(R.id.tv_plane_info).text =
            "${detail.airsname}${detail.flightNo} | ${detail.planeCnName} | $mealText"

        // Each fare part gets a row only for passenger types actually on the order, and the count
        // column repeats that passenger number. For example, 2 adults and 1 child give six rows:
        // three marked x2 and three marked x1.
        if (detail.adultNum > 0) {
            addPriceDetailItem("成人机票", detail.price, detail.adultNum.toString())
            addPriceDetailItem("成人机建", detail.airportTax, detail.adultNum.toString())
            addPriceDetailItem("成人燃油", detail.fuelTax, detail.adultNum.toString())
        }
        if (detail.chdNum > 0) {
            addPriceDetailItem("儿童机票", detail.chdPrice, detail.chdNum.toString())
            addPriceDetailItem("儿童机建", detail.chdAirportTax, detail.chdNum.toString())
            addPriceDetailItem("儿童燃油", detail.chdFuelTax, detail.chdNum.toString())
        }
        // insuranceAmount is a string parsed with toFloat, so a non-numeric value throws here. The
        // insurance row counts adults and children together.
        if (detail.insuranceAmount.toFloat() > 0) {
            addPriceDetailItem("保险费用", detail.insuranceAmount, (detail.adultNum + detail.chdNum).toString())
        }
        // The total shown is the server's payAmount as given, not a sum of the rows above.
        findViewById<TextView>(R.id.tv_pay_money).text = "¥${detail.payAmount}"

        // Cleared for the same reason as the price list: each reload appends a fresh view for
        // every passenger.
        findViewById<LinearLayout>(R.id.traveler_layout).removeAllViews()
        for (passenger in detail.passengerList) {
            val view = View.inflate(baseContext, R.layout.item_travelers_info_layout, null)
            view.findViewById<TextView>(R.id.tv_user_name).text = passenger.name
            // Only identityType 1 is labelled as an ID card; every other value gets the generic
            // label.
            val idType = if (passenger.identityType == 1) "身份证：" else "其他证件："
            view.findViewById<TextView>(R.id.tv_card_id).text =
                idType + passenger.identityNo
            findViewById<LinearLayout>(R.id.traveler_layout).addView(view)
        }
        findViewById<TextView>(R.id.tv_phone_number).text = detail.phone
        findViewById<TextView>(R.id.tv_order_number).text = detail.outOrderNo
        findViewById<TextView>(R.id.tv_order_create_time).text = detail.createTime
        // The listener holds this load's data, so the copied number is the one currently
        // displayed. Each reload installs a new listener.
        findViewById<TextView>(R.id.tv_order_copy).setOnClickListener(
            OrderNumberCopyListener(detail)
        )
    }

    /**
     * Old buttons are cleared first, since addOperationButton only appends. Each branch also sets
     * the status text and whether tv_order_time is shown.
     */
    private fun bindOperationButtons(orderStatus: Int) {
        findViewById<LinearLayout>(R.id.operation_layout).removeAllViews()
        when (orderStatus) {
            10 -> {
                findViewById<TextView>(R.id.tv_order_status).text = "待付款"
                findViewById<TextView>(R.id.tv_order_time).visibility = View.VISIBLE
                addOperationButton("取消订单")
                addOperationButton("去支付")
            }
            30 -> {
                findViewById<TextView>(R.id.tv_order_status).text = "出票成功"
                findViewById<TextView>(R.id.tv_order_time).visibility = View.GONE
                // For issued tickets, buttons appear only when refundStatus is 0 or 40. With
                // refundStatus 0 and changeStatus 0, the buttons are delete, change and refund.
                // With refundStatus 0 and changeStatus 30, they are delete and refund. With
                // refundStatus 40 there is no delete; change is added when changeStatus is 0, 40
                // or 50, and refund is always added.
                if (flightOrderData.refundStatus == 0 || flightOrderData.refundStatus == 40) {
                    if (flightOrderData.refundStatus == 0 || flightOrderData.refundStatus == 30) {
                        if (flightOrderData.changeStatus == 0) {
                            addOperationButton("删除订单")
                        } else if (flightOrderData.changeStatus == 30) {
                            addOperationButton("删除订单")
                        }
                    }
                    when {
                        flightOrderData.changeStatus == 0 -> addOperationButton("改签")
                        flightOrderData.changeStatus == 40 -> addOperationButton("改签")
                        flightOrderData.changeStatus == 50 -> addOperationButton("改签")
                    }
                    addOperationButton("退票")
                }
            }
            20 -> {
                findViewById<TextView>(R.id.tv_order_status).text = "处理中"
                findViewById<TextView>(R.id.tv_order_time).visibility = View.GONE
            }
            31 -> {
                findViewById<TextView>(R.id.tv_order_status).text = "已关闭"
                findViewById<TextView>(R.id.tv_order_time).visibility = View.GONE
                addOperationButton("删除订单")
            }
            else -> {
                findViewById<TextView>(R.id.tv_order_status).text = "有退改记录"
                findViewById<TextView>(R.id.tv_order_time).visibility = View.GONE
                addOperationButton("删除订单")
            }
        }
    }

    /**
     * Each button is set up by matching its label text, so callers pass one of the five exact
     * labels. Any other string still adds the inflated view, with no text set and no click
     * listener. Buttons appear in the order they are added.
     */
    fun addOperationButton(name: String) {
        val view = View.inflate(baseContext, R.layout.item_order_operation_button_layout, null)
        val button = view.findViewById<TextView>(R.id.tv_operation)
        when (name) {
            "退票" -> {
                button.text = name
                button.setTextColor(resources.getColor(R.color.darkorchid_two))
                button.setBackgroundResource(R.drawable.common_btn_border_2)
                button.setOnClickListener {
                    val wrap = IntentUtils.createBuilder(this@FlightOrderDetailsActivity, ApplyRefundActivity::class.java)
                    wrap.putExtra("dataBean", flightOrderData)
                    wrap.start()
                }
            }
            "改签" -> {
                button.text = name
                button.setTextColor(resources.getColor(R.color.darkorchid_two))
                button.setBackgroundResource(R.drawable.common_btn_border_2)
                button.setOnClickListener {
                    val dialog = SelectChangeReasonDialog(this@FlightOrderDetailsActivity)
                    val listener = object : SelectChangeReasonDialog.ChangeReasonListener {
                        // The dialog's value is stored as an absolute value. The picker then opens
                        // on the booked departure date, parsed from depDate in yyyy-MM-dd form.
                        override fun onReasonSelected(selectType: Int) {
                            setSelectType(Math.abs(selectType))
                            openDatePicker(
                                TimeUtils.stringToDate(flightOrderData.depDate, "yyyy-MM-dd").time
                            )
                            dialog.dismiss()
                        }
                    }
                    dialog.listener = listener
                    dialog.show()
                }
            }
            "取消订单" -> {
                button.text = name
                button.setTextColor(resources.getColor(R.color.darkorchid_two))
                button.setBackgroundResource(R.drawable.common_btn_border_2)
                button.setOnClickListener {
                    AlertDialog.Builder(this@FlightOrderDetailsActivity)
                        .setTitle("确定取消该订单么?")
                        .setCancelable(true)
                        .setPositiveButton("确定") { _, _ ->
                            getPresenter()?.cancelOrder(orderId)
                        }
                        .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                        .show()
                }
            }
            "删除订单" -> {
                button.text = name
                button.setTextColor(resources.getColor(R.color.darkorchid_two))
                button.setBackgroundResource(R.drawable.common_btn_border_2)
                button.setOnClickListener {
                    AlertDialog.Builder(this@FlightOrderDetailsActivity)
                        .setTitle("确定删除该订单么?")
                        .setCancelable(true)
                        .setPositiveButton("确定") { _, _ ->
                            getPresenter()?.deleteOrder(orderId)
                        }
                        .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
                        .show()
                }
            }
            "去支付" -> {
                button.text = name
                button.setTextColor(resources.getColor(R.color.geek_blue_two))
                button.setBackgroundResource(R.drawable.blue_btn_background_2)
                button.setOnClickListener {
                    getPresenter()?.payOrder(mergeOutOrderNo)
                }
            }
        }
        findViewById<LinearLayout>(R.id.operation_layout).addView(view)
    }

    /**
     * changeStatus 0 hides the change panel and any other value shows it. This runs after
     * onOrderDetailLoaded has set the same panel's visibility, so this call decides the final
     * state.
     */
    private fun bindChangeStatus() {
        if (flightOrderData.changeStatus == 0) {
            findViewById<RelativeLayout>(R.id.return_change_layout).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.return_change_layout).visibility = View.VISIBLE
        }
        // Passenger names are joined with " ," and no separator follows the last one, so A, B and
        // C become "A ,B ,C". An empty list gives an empty prefix.
        val names = StringBuilder()
        for (index in 0 until flightOrderData.passengerList.size) {
            if (index != flightOrderData.passengerList.size - 1) {
                names.append(flightOrderData.passengerList[index].name).append(" ,")
            } else {
                names.append(flightOrderData.passengerList[index].name)
            }
        }
        findViewById<TextView>(R.id.tv_change_name_city).text =
            "$names: ${flightOrderData.depCity}—${flightOrderData.arrCity}"
        findViewById<TextView>(R.id.tv_change_info).text =
            "改签后航班${flightOrderData.changeDepDate}起飞 ${flightOrderData.changeFlightNo}"
        // Statuses 40 and 50 both show as failed. Status 10 and any unlisted non-zero value show
        // the processing icon, with 10 labelled as under review.
        when (flightOrderData.changeStatus) {
            10 -> {
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.tuigai_icon)
                findViewById<TextView>(R.id.tv_change_status).text = "改签审核中"
            }
            20 -> {
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.tuigai_icon)
                findViewById<TextView>(R.id.tv_change_status).text = "改签待支付"
            }
            30 -> {
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.tuiqianchenggong_icon)
                findViewById<TextView>(R.id.tv_change_status).text = "改签成功"
            }
            40 -> {
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.tuiqianshibai_icon)
                findViewById<TextView>(R.id.tv_change_status).text = "改签失败"
            }
            50 -> {
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.tuiqianshibai_icon)
                findViewById<TextView>(R.id.tv_change_status).text = "改签失败"
            }
            else -> {
                findViewById<ImageView>(R.id.iv_change_status).setImageResource(R.mipmap.tuigai_icon)
                findViewById<TextView>(R.id.tv_change_status).text = "改签处理中"
            }
        }
    }

    private fun bindRefundStatus() {
        // Unlike the change panel, refundStatus 0 returns early here, so the name and status texts
        // keep whatever they held before.
        if (flightOrderData.refundStatus == 0) {
            findViewById<RelativeLayout>(R.id.return_layout).visibility = View.GONE
            return
        }
        findViewById<RelativeLayout>(R.id.return_layout).visibility = View.VISIBLE
        val names = StringBuilder()
        for (index in 0 until flightOrderData.passengerList.size) {
            if (index != flightOrderData.passengerList.size - 1) {
                names.append(flightOrderData.passengerList[index].name).append(" ,")
            } else {
                names.append(flightOrderData.passengerList[index].name)
            }
        }
        findViewById<TextView>(R.id.tv_refund_name_city).text =
            "$names: ${flightOrderData.depCity}—${flightOrderData.arrCity}"
        // Status 10 and any unlisted value both show as in progress; only 30 and 40 get the
        // success and failure icons.
        when (flightOrderData.refundStatus) {
            10 -> {
                findViewById<ImageView>(R.id.iv_refund_status).setImageResource(R.mipmap.tuigai_icon)
                findViewById<TextView>(R.id.tv_refund_status).text = "退票处理中"
            }
            30 -> {
                findViewById<ImageView>(R.id.iv_refund_status).setImageResource(R.mipmap.tuiqianchenggong_icon)
                findViewById<TextView>(R.id.tv_refund_status).text = "退票成功"
            }
            40 -> {
                findViewById<ImageView>(R.id.iv_refund_status).setImageResource(R.mipmap.tuiqianshibai_icon)
                findViewById<TextView>(R.id.tv_refund_status).text = "退票失败"
            }
            else -> {
                findViewById<ImageView>(R.id.iv_refund_status).setImageResource(R.mipmap.tuigai_icon)
                findViewById<TextView>(R.id.tv_refund_status).text = "退票处理中"
            }
        }
    }

    private fun openDatePicker(departureTime: Long) {
        // The selectable range runs from the current moment to twelve months ahead. The
        // preselected day is the booked departure date.
        val monthCalendar = Calendar.getInstance()
        val startDay = monthCalendar.time
        monthCalendar.add(Calendar.MONTH, 12)
        val endDay = monthCalendar.time
        monthCalendar.clear()
        monthCalendar.time = Date(departureTime)
        // Calendar.MONTH is zero-based, and the value is passed to CalendarDay as read.
        val selectedDay = CalendarDay(
            monthCalendar[Calendar.YEAR],
            monthCalendar[Calendar.MONTH],
            monthCalendar[Calendar.DAY_OF_MONTH]
        )
        monthCalendar.clear()
        val timePicker = TimePicker.from(this@FlightOrderDetailsActivity)
        timePicker.enableAnimation(true)
            .isStick(true)
            .isShowMonthTitleView(true)
            .setDateRange(startDay, endDay)
            .setSelectionMode(SelectionMode.SINGLE)
            .setSelectCalendar(selectedDay, null)
            .setTitleText("选择改签日期").setFirstSelectDayText("改签")
            .setSelectSame(true).setCalendarSelectDayListener(object : OnCalendarSelectDayListener<CalendarDay> {
                override fun onCalendarSelectDay(selectCalendars: CalendarSelectDay<CalendarDay>) {
                    val startDate = selectCalendars.firstSelectDay
                    val passengers = ArrayList<PassengerListBean>()
                    passengers.addAll(flightOrderData.passengerList)
                    // Nothing happens if the picker reports no first day. Otherwise, the chosen
                    // day in milliseconds, outOrderNo, the stored change type and a copy of the
                    // passengers go to ChangeFlightActivity, and the picker is closed.
                    startDate?.let {
                        val wrap = IntentUtils.createBuilder(
                            this@FlightOrderDetailsActivity,
                            ChangeFlightActivity::class.java
                        )
                        wrap.putExtra("departureTime", it.toDate().time)
                        wrap.putExtra("outOrderNo", outOrderNo)
                        wrap.putExtra("mSelectType", getSelectType())
                        wrap.putExtra("passengers", passengers)
                        wrap.start()
                        TimePicker.from(this@FlightOrderDetailsActivity).dismiss()
                    }
                }
            }).show()
    }

    private fun addPriceDetailItem(title: String, price: String, passengerCount: String) {
        val view = View.inflate(baseContext, R.layout.price_detail_item_layout, null)
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<TextView>(R.id.tv_price).text = "¥$price"
        view.findViewById<TextView>(R.id.tv_num).text = "x$passengerCount"
        findViewById<LinearLayout>(R.id.order_price_details).addView(view)
    }

    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        if (requestCode == 10001) {
            // The number comes from the most recently loaded order.
            DisplayUtils.callPhone(flightOrderData.customerServiceTel)
        }
    }

    /**
     * The order was deleted: this page closes first, so its own subscriber does not reload the
     * deleted order, and then the other subscribers to FlightStatusEvent are told.
     */
    override fun onRefundSuccess(refundData: ResultData) {
        finish()
        EventBus.getDefault().post(FlightStatusEvent(4))
    }

    override fun onCancelSuccess(cancelData: ResultData) {
        // This page is itself subscribed to FlightStatusEvent, so posting here reloads this order
        // as well as notifying other subscribers.
        EventBus.getDefault().post(FlightStatusEvent(1))
    }

    override fun onPayOrderCreated(orderData: CreateOrderData?) {
        val wrap = IntentUtils.createBuilder(this, PlaneTicketOrderPayActivity::class.java)
        // A null orderData passes a null result on rather than stopping the navigation.
        wrap.putExtra("dataBean", orderData?.result)
        wrap.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a pending onFinish from reloading a destroyed page.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: PayStatusEvent) {
        loadInitialData()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so loadInitialData reads the new "orderId" instead
        // of the one the page was created with.
        setIntent(intent)
        loadInitialData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: FlightStatusEvent) {
        // isFinishing covers the case where this page has already called finish, as
        // onRefundSuccess does before posting this event.
        if (!isFinishing) loadInitialData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: InvoiceStatusEvent) {
        loadInitialData()
    }

    override fun onError(errorMsg: String) {
        // The page switches to its error state. flightOrderData keeps whatever an earlier load
        // set, if any.
        ToastUtils.showToast(errorMsg)
        showErrorState()
    }

    fun getSelectType(): Int = selectType

    fun setSelectType(selectType: Int) {
        this.selectType = selectType
    }

    /**
     * Holds one order snapshot and copies its outOrderNo to the clipboard when the copy label is
     * tapped.
     */
    private class OrderNumberCopyListener(
        private val dataBean: FlightOrderDetailsData.ResultBean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            ClipboardUtils.copy(dataBean.outOrderNo)
            ToastUtils.showToast("已复制订单号到剪切板！")
        }
    }
}
