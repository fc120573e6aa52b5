/*
 * Collects the passengers, contact phone and optional insurance for a one-way or round-trip flight
 * booking, shows a running total and submits the order. initFromIntent reads the flight, seat and
 * trip type from intent extras, fills the per-ticket price fields and inflates the price breakdown
 * view held in contentView. The presenter then loads the passenger and insurance lists, and its
 * callbacks fill the two adapters. Each change to the selected passengers or the insurance goes
 * through calculateTotal, which refreshes passengerIds, orderPrice and the flags that submitOrder
 * turns into a CreateTicketRequest. loadInitialData calls initFromIntent before asking for
 * passengers, so contentView is set before calculateTotal first reads it.
 */
package com.app.sportydy.function.ticket.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.mvp.ticket.order.model.TicketOrderModel
import com.app.sportydy.mvp.ticket.order.presenter.FillInTicketPresenter
import com.app.sportydy.mvp.ticket.order.view.FillInTicketView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.adapter.TravelInfoAdapter
import com.app.sportydy.function.ticket.adapter.TravelInsuranceAdapter
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.FlightSeatBean
import com.app.sportydy.function.ticket.bean.ForthBackDetailData
import com.app.sportydy.function.ticket.bean.InsuranceData
import com.app.sportydy.function.ticket.bean.request.CreateTicketRequest
import com.app.sportydy.function.ticket.bean.responses.TicketSelectResponse
import com.app.sportydy.function.ticket.dialog.BuildFuelOilDialog
import com.app.sportydy.function.ticket.dialog.PopupWindowBase
import com.app.sportydy.function.ticket.dialog.PriceDetailPopup
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils

/**
 * Screen where the user fills in an air ticket order; it acts as the view callback for
 * FillInTicketPresenter, which reports loaded passengers, loaded insurance, created orders and
 * errors back to it.
 */
class FillInTicketOrderActivity : SportBaseActivity<TicketOrderModel, FillInTicketView, FillInTicketPresenter>(), FillInTicketView {

    /**
     * Outbound flight, read from the "startFlight" extra; it is used for both trip types.
     */
    private lateinit var startFlight: TicketSelectResponse.ResultBean.FlightsBean
    /**
     * Return flight, set only when travelType is not 1, so reading it on a one-way trip throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var endFlight: TicketSelectResponse.ResultBean.FlightsBean
    /**
     * Seat read from the "dataBean" extra when travelType is 1; roundTripSeat takes that extra
     * otherwise, so only one of the two is ever initialized.
     */
    private lateinit var oneWaySeat: FlightSeatBean
    private lateinit var roundTripSeat: ForthBackDetailData.ResultBean.FlightSeatsBean
    val travelInfoAdapter = TravelInfoAdapter()
    val insuranceAdapter = TravelInsuranceAdapter()
    /**
     * Currently selected passengers, rebuilt from travelInfoAdapter.getSelectedItems() before each
     * calculateTotal call.
     */
    private var boarders: List<BoarderInfoData.ResultBean> = ArrayList()
    /**
     * Ticket type from the intent, default 1; submitOrder refuses to book when it is 1 and a child
     * passenger is selected.
     */
    private var passengerType = 1
    /**
     * Adult airport tax plus fuel tax per ticket, summed over both legs on a round trip.
     */
    private var securityPrice = 0f
    private var flightPrice = 0f
    /**
     * Child fare and child taxes per ticket, added in calculateTotal for each passenger with
     * crewType 2.
     */
    private var childFlightPrice = 0f
    private var childTaxPrice = 0f
    /**
     * Amount last computed by calculateTotal and sent as orderAmount.
     */
    private var orderPrice = 0f
    /**
     * 1 means one-way, any other value means round trip; it decides which seat extra is read, how
     * insurance is priced and the route type sent.
     */
    private var travelType = 1
    /**
     * Id of the chosen insurance; 0 matches the placeholder row that onInsuranceLoaded inserts at
     * position 0.
     */
    private var insuranceId = 0
    /**
     * Insurance cost per passenger, already doubled for a round trip.
     */
    private var insurancePrice = 0f
    /**
     * Adapter position of the single selected insurance row; it starts at 0 because the
     * placeholder row is inserted there already selected.
     */
    var selectedInsuranceIndex = 0

    // 3 when a child is among the selected passengers, otherwise 1
    private var ticketMode = 1
    /**
     * Selected passenger ids, each followed by a comma, for example "5,9,"; empty means no
     * passenger is selected.
     */
    private var passengerIds = ""
    /**
     * True when any selected passenger has identityType 2; insurance is then left out of the total
     * and of the request.
     */
    private var insuranceExcluded = false

    /**
     * Recomputes the order total from the selected passengers and refreshes the total label, the
     * detail toggle and the passenger counts in the popup. Example: flightPrice 500, securityPrice
     * 70, childFlightPrice 250, childTaxPrice 0 and insurancePrice 30 with one adult and one child
     * gives 570 + 250 = 820, plus 2 × 30 = 880, unless a passenger has identityType 2, which
     * leaves it at 820.
     */
    private fun calculateTotal() {
        var totalPrice = 0f
        var totalAdult = 0
        var totalChild = 0
        var totalInsurancePrice = 0f
        // The flags and the id string are reset here because they are rebuilt from the current
        // selection on every call.
        insuranceExcluded = false
        passengerIds = ""
        var isChildExists = false

        boarders.forEach {
            // Defensive skip; boarders normally holds only selected items already.
            if (!it.isSelect) {
                return@forEach
            }
            passengerIds += it.passengerId.toString() + ","
            // crewType 2 is priced as a child ticket and every other type as an adult ticket.
            if (it.crewType == 2) {
                totalChild++
                totalPrice += childFlightPrice + childTaxPrice
                isChildExists = true
            } else {
                totalAdult++
                totalPrice += flightPrice + securityPrice
            }
            // Insurance accrues per passenger but is only added below when no passenger excludes
            // it.
            totalInsurancePrice += insurancePrice
            if (it.identityType == 2) {
                insuranceExcluded = true
            }
        }

        // insurance is only added to the amount when no passenger has identity type 2
        val totalPriceStr = if (totalPrice > 0f) {
            if (!insuranceExcluded) {
                totalPrice += totalInsurancePrice
                orderPrice = totalPrice
                totalPrice.toString()
            } else {
                orderPrice = totalPrice
                totalPrice.toString()
            }
        } else {
            "---"
        }

        // Recorded for submitOrder, which checks it against passengerType before booking.
        ticketMode = if (isChildExists) {
            3
        } else {
            1
        }

        // The price detail toggle is only offered when at least one passenger is selected.
        if (totalAdult > 0 || totalChild > 0) {
            findViewById<LinearLayout>(R.id.details_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.details_layout).visibility = View.GONE
        }
        // Reads views inside contentView, so initFromIntent must have inflated it before this
        // runs.
        updatePassengerCounts(totalAdult, totalChild)
        findViewById<TextView>(R.id.tv_all_price).text = totalPriceStr
    }

    /**
     * Shows the insurance picker when the server returns options, with a zero-priced placeholder
     * row inserted at the front and preselected, so position 0 stands for no insurance. An empty
     * or null result hides the whole section.
     */
    override fun onInsuranceLoaded(data: InsuranceData?) {
        if (data != null && !data.result.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.insurance_layout).visibility = View.VISIBLE
            val bean = InsuranceData.ResultBean()
            bean.insuranceName = "\u65e0\u4fdd\u969c"
            bean.insuranceId = 0
            bean.price = "0"
            bean.isSelect = true
            // The placeholder is added to the received list itself, which shifts each real option
            // one position later in the adapter.
            data.result.add(0, bean)

            val manager = LinearLayoutManager(baseContext, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.insurance_recycler).adapter = insuranceAdapter
            insuranceAdapter.setList(data.result)
            findViewById<RecyclerView>(R.id.insurance_recycler).layoutManager = manager
        } else {
            findViewById<LinearLayout>(R.id.insurance_layout).visibility = View.GONE
        }
    }

    /**
     * Opens the payment screen with the created order's result as "dataBean" and finishes this
     * screen so Back does not return to the filled-in form; a null response still navigates,
     * passing null.
     */
    override fun onOrderCreated(data: CreateOrderData?) {
        IntentUtils.createBuilder(this@FillInTicketOrderActivity, PlaneTicketOrderPayActivity::class.java)
            .putExtra("dataBean", data?.result)
            .start()
        finish()
    }

    /**
     * Validates the phone and passenger selection, blocks child passengers on an adult-only
     * search, then builds the request from the state calculateTotal left behind and hands it to
     * the presenter.
     */
    private fun submitOrder() {
        val userPhone = findViewById<EditText>(R.id.et_user_phone).text.toString().trim()
        if (!DisplayUtils.isMobileNumber(userPhone)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7")
            return
        }
        // passengerIds is only refreshed in calculateTotal, so an empty value here means no
        // passenger was selected at the last recalculation.
        if (TextUtils.isEmpty(passengerIds)) {
            ToastUtils.showToast("\u8bf7\u6dfb\u52a0\u4e58\u673a\u4eba")
            return
        }

        // A child among the passengers (ticketMode 3) cannot be booked on an adult search
        // (passengerType 1); the positive button opens BookingTicketActivity, and both buttons
        // leave this screen open.
        if (ticketMode == 3 && passengerType == 1) {
            AlertDialog.Builder(this)
                .setTitle("\u513f\u7ae5\u65e0\u6cd5\u8d2d\u4e70\u6210\u4eba\u7968\uff0c\u8bf7\u8fd4\u56de\u641c\u7d22\u513f\u7ae5\u7968\u3002")
                .setCancelable(true)
                .setPositiveButton("\u8fd4\u56de\u641c\u7d22", object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        IntentUtils.createBuilder(this@FillInTicketOrderActivity, BookingTicketActivity::class.java).start()
                    }
                })
                .setNegativeButton("\u53d6\u6d88") { _, _ -> }
                .show()

            return
        }

        val request = CreateTicketRequest()
        // The insurance id is sent as 0 whenever calculateTotal left insurance out of the amount,
        // so the request and orderAmount stay consistent.
        request.insuranceId = if (insuranceExcluded) {
            0
        } else {
            insuranceId
        }
        request.passengerIds = passengerIds
        request.passengerType = passengerType
        // Sent as the float's string form, for example "880.0".
        request.orderAmount = orderPrice.toString()
        request.phone = userPhone
        // One-way orders send a single seat with route type "OW"; round trips send outbound and
        // return seats built from the two legs of roundTripSeat with route type "RT".
        if (travelType == 1) {
            val bean = CreateTicketRequest.SeatBean()
            bean.arrCityCode = startFlight.arrCityCode
            bean.depCityCode = startFlight.depCityCode
            bean.flightTime = startFlight.flightTime
            bean.flightNo = startFlight.flightNo
            bean.seatCode = oneWaySeat.seatCode
            bean.policyId = oneWaySeat.policyId
            request.fromSeat = bean
            request.routeType = "OW"
        } else {
            val fromSeat = CreateTicketRequest.SeatBean()
            fromSeat.arrCityCode = startFlight.arrCityCode
            fromSeat.depCityCode = startFlight.depCityCode
            fromSeat.flightTime = startFlight.flightTime
            fromSeat.flightNo = startFlight.flightNo
            fromSeat.policyId = roundTripSeat.fromFlightSeatVo.policyId
            fromSeat.seatCode = roundTripSeat.fromFlightSeatVo.seatCode

            val backSeat = CreateTicketRequest.SeatBean()
            backSeat.arrCityCode = endFlight.arrCityCode
            backSeat.depCityCode = endFlight.depCityCode
            backSeat.flightTime = endFlight.flightTime
            backSeat.flightNo = endFlight.flightNo
            backSeat.policyId = roundTripSeat.backFlightSeatVo.policyId
            backSeat.seatCode = roundTripSeat.backFlightSeatVo.seatCode
            request.fromSeat = fromSeat
            request.backSeat = backSeat
            request.routeType = "RT"
        }
        getPresenter()?.createOrder(request)
    }

    /**
     * Price breakdown view shown in PriceDetailPopup; set once in initFromIntent and updated by
     * bindPriceViews and updatePassengerCounts.
     */
    private lateinit var contentView: View
    /**
     * Inflates the price breakdown layout and writes the adult and child ticket totals, base
     * fares, airport taxes and fuel taxes into it, each prefixed with a currency sign. The local
     * contentView shadows the field; the caller stores the returned view in the field.
     */
    private fun inflatePriceView(
        singleTicketPrice: String, singleChartterFee: String, singleAirportTax: String,
        singleFuelPrice: String, singleTicketPriceForChild: String, singleChartterFeeForChild: String,
        singleAirportTaxForChild: String, singleFuelPriceForChild: String
    ): View {
        val contentView = View.inflate(baseContext, R.layout.layout_price_details_popinfo, null)
        val singleTicketTx = contentView.findViewById<TextView>(R.id.tv_adult_price)
        val singleCharterTx = contentView.findViewById<TextView>(R.id.tv_adult_flight_price)
        val singleAirportTaxTx = contentView.findViewById<TextView>(R.id.tv_adult_build_price)
        val singleFuelTx = contentView.findViewById<TextView>(R.id.tv_adult_fuel_price)
        val singleTicketTxForChild = contentView.findViewById<TextView>(R.id.tv_child_price)
        val singleCharterTxForChild = contentView.findViewById<TextView>(R.id.tv_child_flight_price)
        val singleAirportTaxTxForChild = contentView.findViewById<TextView>(R.id.tv_child_build_price)
        val singleFuelTxForChild = contentView.findViewById<TextView>(R.id.tv_child_fuel_price)

        singleTicketTx.text = "\u00a5" + singleTicketPrice
        singleCharterTx.text = "\u00a5" + singleChartterFee
        singleFuelTx.text = "\u00a5" + singleFuelPrice
        singleAirportTaxTx.text = "\u00a5" + singleAirportTax

        singleTicketTxForChild.text = "\u00a5" + singleTicketPriceForChild
        singleCharterTxForChild.text = "\u00a5" + singleChartterFeeForChild
        singleAirportTaxTxForChild.text = "\u00a5" + singleAirportTaxForChild
        singleFuelTxForChild.text = "\u00a5" + singleFuelPriceForChild

        return contentView
    }

    /**
     * Rewrites the per-person ticket totals and insurance lines in the breakdown after an
     * insurance change; both insurance rows are hidden when the given price parses to 0, as it
     * does for the placeholder row. The insurancePrice parameter shadows the field of the same
     * name.
     */
    private fun bindPriceViews(ticketPrice: String, childTicketPrice: String, insurancePrice: String) {
        val adultInsuranceTx = contentView.findViewById<TextView>(R.id.tv_adult_insurance_price)
        val childInsuranceTx = contentView.findViewById<TextView>(R.id.tv_child_insurance_price)
        val singleAdultInsurance = contentView.findViewById<RelativeLayout>(R.id.adult_insurance_layout)
        val singleChildInsurance = contentView.findViewById<RelativeLayout>(R.id.child_insurance_layout)
        val singleAdultTicketTx = contentView.findViewById<TextView>(R.id.tv_adult_price)
        val singleChildTicketTx = contentView.findViewById<TextView>(R.id.tv_child_price)
        singleAdultTicketTx.text = "\u00a5$ticketPrice"
        singleChildTicketTx.text = "\u00a5$childTicketPrice"

        adultInsuranceTx.text = "\u00a5$insurancePrice"
        childInsuranceTx.text = "\u00a5$insurancePrice"
        if (insurancePrice.toFloat() > 0) {
            singleAdultInsurance.visibility = View.VISIBLE
            singleChildInsurance.visibility = View.VISIBLE
        } else {
            singleAdultInsurance.visibility = View.GONE
            singleChildInsurance.visibility = View.GONE
        }
    }

    /**
     * Hides the adult or child section of the breakdown when its count is 0 and writes each count
     * with an "x" prefix, for example "x2".
     */
    private fun updatePassengerCounts(adultCount: Int, childCount: Int) {
        val adultLayout = contentView.findViewById<View>(R.id.adult_layout)
        val childLayout = contentView.findViewById<View>(R.id.child_layout)
        val adultCountTv = contentView.findViewById<TextView>(R.id.tv_adult_num)
        val childCountTv = contentView.findViewById<TextView>(R.id.tv_child_num)

        adultLayout.visibility = if (adultCount > 0) View.VISIBLE else View.GONE
        childLayout.visibility = if (childCount > 0) View.VISIBLE else View.GONE
        adultCountTv.text = "x${adultCount}\u4eba"
        childCountTv.text = "x${childCount}\u4eba"
    }

    /**
     * Wires the bottom actions, the traveler list and the price popup, and prefills the contact
     * phone from the "USER_MOBILE" preference.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            submitOrder()
        }
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_user_phone).setText("")
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.build_fuel_oil).setOnClickListener {
            BuildFuelOilDialog(this).show()
        }

        travelInfoAdapter.setCheckVisible(false)
        findViewById<RecyclerView>(R.id.traveler_list).adapter = travelInfoAdapter
        DisplayUtils.setupRecyclerView(findViewById<RecyclerView>(R.id.traveler_list))
        // Tapping a traveler toggles its selection in place, redraws that row and recomputes the
        // total from all currently selected items.
        travelInfoAdapter.setOnItemClickListener { _, _, position ->
            val data = travelInfoAdapter.getItem(position)
            data.isSelect = !data.isSelect
            travelInfoAdapter.notifyItemChanged(position)
            boarders = travelInfoAdapter.getSelectedItems()
            calculateTotal()
        }
        // measure(0, 0) uses unspecified specs, so measuredHeight is the popup's natural height;
        // for a bottom bar at y = 1800 and a 600 px popup the popup is placed at y = 1200.
        findViewById<LinearLayout>(R.id.details_layout).setOnClickListener {
            val popupWindow: PopupWindowBase = PriceDetailPopup(this, contentView)
            contentView.measure(0, 0)
            val height = contentView.measuredHeight
            val location = IntArray(2)
            findViewById<RelativeLayout>(R.id.bottom_layout).getLocationOnScreen(location)
            // show the popup directly above the bottom bar
            popupWindow.showAtLocation(findViewById<RelativeLayout>(R.id.bottom_layout), Gravity.NO_GRAVITY, location[0], location[1] - height)
        }
        findViewById<EditText>(R.id.et_user_phone).setText(PreferenceManager.getInstance().getValue("USER_MOBILE", "").toString())
    }

    override fun onError(error: String) {
        ToastUtils.showToast(error)
    }

    /**
     * A null response or null result leaves the traveler list unchanged.
     */
    override fun onBoarderLoaded(data: BoarderInfoData?) {
        data?.result?.apply {
            setBoarderList(this)
        }
    }

    /**
     * initFromIntent must run first: it sets travelType before the insurance adapter reads it and
     * sets contentView before the passenger callback ends in calculateTotal.
     */
    override fun loadInitialData() {
        initFromIntent()
        getPresenter()?.loadBoarderList()
        getPresenter()?.loadInsuranceList()
        insuranceAdapter.setTripType(travelType)
        // Tapping the already selected insurance row does nothing; otherwise the selection moves
        // to the tapped row and the prices are recomputed.
        insuranceAdapter.setOnItemClickListener { _, _, position ->
            if (selectedInsuranceIndex == position) {
                return@setOnItemClickListener
            }
            // Example: an option priced "30" sets insurancePrice to 30 one-way or 60 round trip,
            // and each selected passenger adds that amount in calculateTotal.
            val data = insuranceAdapter.data[position]
            data.isSelect = true
            insuranceId = data.insuranceId
            // a round trip is insured for both flights
            if (travelType == 1) {
                insurancePrice = data.price.toFloat()
            } else {
                insurancePrice = data.price.toFloat() * 2
            }
            // Clears the previous row before the index moves, so exactly one row stays selected.
            insuranceAdapter.data[selectedInsuranceIndex].isSelect = false
            insuranceAdapter.notifyItemChanged(selectedInsuranceIndex)
            insuranceAdapter.notifyItemChanged(position)
            selectedInsuranceIndex = position
            calculateTotal()
            // Per-person totals are truncated to whole units for the breakdown, for example 500 +
            // 70 + 60 = 630 shown as "630", while the insurance line keeps the float form "60.0".
            val newTicketPrice = flightPrice + securityPrice + insurancePrice
            val newTicketPriceForChild = childFlightPrice + childTaxPrice + insurancePrice
            bindPriceViews(newTicketPrice.toInt().toString(), newTicketPriceForChild.toInt().toString(), insurancePrice.toString())

        }
    }

    /**
     * Reads the route, trip type, flights and seat from the intent, fills the header and fare
     * labels, and sets the per-ticket price fields that calculateTotal uses. The flight and seat
     * extras are required; a missing one throws on the non-null assertion.
     */
    private fun initFromIntent() {
        val startCity = intent.getStringExtra("startCity")
        val endCity = intent.getStringExtra("endCity")
        travelType = intent.getIntExtra("travelType", 1)
        passengerType = intent.getIntExtra("passengerType", 1)
        findViewById<TextView>(R.id.tv_travel_city).text = "$startCity-$endCity"

        startFlight = intent.getParcelableExtra("startFlight")!!
        // flightTime is parsed as yyyy-MM-dd and shown as MM-dd with a weekday from
        // flightDayOfWeek.
        val departDate = TimeUtils.stringToDate(startFlight.flightTime, "yyyy-MM-dd")
        val departMonthDay = TimeUtils.dateFormat(departDate.time, "MM-dd")
        val departWeekDay = TimeUtils.getWeek(startFlight.flightDayOfWeek.toInt())
        findViewById<TextView>(R.id.tv_forth_info).text = "${startFlight.airlineName}${startFlight.flightNo} $departMonthDay $departWeekDay ${startFlight.depTime}"
        if (travelType == 1) {
            findViewById<TextView>(R.id.tv_travel_tag).text = "\u5355\u7a0b"
            ImageLoadUtils.loadImage(findViewById<ImageView>(R.id.iv_forth_plane_sign), startFlight.airlineLogo, R.color.image_placeholder)
            findViewById<LinearLayout>(R.id.back_info_layout).visibility = View.GONE
        } else {
            ImageLoadUtils.loadImage(findViewById<ImageView>(R.id.iv_forth_plane_sign), startFlight.airlineLogo, R.color.image_placeholder)
            findViewById<TextView>(R.id.tv_travel_tag).text = "\u5f80\u8fd4"
            findViewById<LinearLayout>(R.id.back_info_layout).visibility = View.VISIBLE
            endFlight = intent.getParcelableExtra("endFlight")!!
            ImageLoadUtils.loadImage(findViewById<ImageView>(R.id.iv_back_plane_sign), endFlight.airlineLogo, R.color.image_placeholder)
            val backDate = TimeUtils.stringToDate(endFlight.flightTime, "yyyy-MM-dd")
            val backMonthDay = TimeUtils.dateFormat(backDate.time, "MM-dd")
            val backWeekDay = TimeUtils.getWeek(endFlight.flightDayOfWeek.toInt())
            findViewById<TextView>(R.id.tv_back_info).text = "${endFlight.airlineName}${endFlight.flightNo} $backMonthDay $backWeekDay ${endFlight.depTime}"
        }
        if (travelType == 1) {
            oneWaySeat = intent.getParcelableExtra("dataBean")!!
            // Tax strings are parsed with String.toInt, which throws NumberFormatException for
            // values that are not plain integers, such as "50.0".
            val genAirportTax = oneWaySeat.airportTax.toInt()
            val genFuelTax = oneWaySeat.fuelTax.toInt()
            val chdAirportTax = oneWaySeat.chdAirportTax.toInt()
            val chdFuelTax = oneWaySeat.chdFuelTax.toInt()
            val childOilFee = chdAirportTax + chdFuelTax
            flightPrice = oneWaySeat.price.toFloat()
            childFlightPrice = oneWaySeat.chdPrice.toFloat()
            securityPrice = (genAirportTax + genFuelTax).toFloat()
            childTaxPrice = childOilFee.toFloat()
            // With passengerType 1 only adult fares are shown; otherwise both fares are shown, and
            // the tax label format depends on whether child taxes are above 0.
            if (passengerType == 1) {
                findViewById<TextView>(R.id.tv_flight_price).text = "\u6210\u4eba \u00a5" + oneWaySeat.price
                findViewById<TextView>(R.id.tv_service_price).text = "\u673a\u5efa\u71c3\u6cb9 \u00a5" + (genAirportTax + genFuelTax)

            } else {
                if (childOilFee > 0) {
                    findViewById<TextView>(R.id.tv_flight_price).text = "\u6210\u4eba \u00a5" + oneWaySeat.price + " | \u513f\u7ae5 \u00a5" + oneWaySeat.chdPrice
                    findViewById<TextView>(R.id.tv_service_price).text = "\u673a\u5efa\u71c3\u6cb9 \u00a5${genAirportTax + genFuelTax}(\u6210\u4eba) | ${childOilFee}\u513f\u7ae5"
                } else {
                    findViewById<TextView>(R.id.tv_flight_price).text = "\u6210\u4eba \u00a5" + oneWaySeat.price + " | \u513f\u7ae5 \u00a5" + oneWaySeat.chdPrice
                    findViewById<TextView>(R.id.tv_service_price).text = "\u673a\u5efa\u71c3\u6cb9 \u00a5${genAirportTax + genFuelTax}(\u4ec5\u6210\u4eba)"
                }
            }

            // The one-way breakdown passes the seat's raw fare and tax strings, with only the
            // per-ticket totals computed here.
            val ticketPrice = flightPrice + securityPrice
            val ticketPriceForChild = childFlightPrice + childTaxPrice
            contentView = inflatePriceView(
                ticketPrice.toInt().toString(), oneWaySeat.price, oneWaySeat.airportTax,
                oneWaySeat.fuelTax, ticketPriceForChild.toInt().toString(),
                oneWaySeat.chdPrice, oneWaySeat.chdAirportTax, oneWaySeat.chdFuelTax
            )
        } else {
            // Round-trip taxes are the sums of both legs, for example outbound 50 + 20 and return
            // 50 + 30 give an adult securityPrice of 150, while the fares come from the seat's own
            // price and chdPrice.
            roundTripSeat = intent.getParcelableExtra("dataBean")!!
            val forthFlightTax = roundTripSeat.fromFlightSeatVo.airportTax.toInt()
            val forthFuelTax = roundTripSeat.fromFlightSeatVo.fuelTax.toInt()
            val backFlightTax = roundTripSeat.backFlightSeatVo.airportTax.toInt()
            val backFuelTax = roundTripSeat.backFlightSeatVo.fuelTax.toInt()

            val fromChildFlightTax = roundTripSeat.fromFlightSeatVo.chdAirportTax.toInt()
            val fromChildFuelTax = roundTripSeat.fromFlightSeatVo.chdFuelTax.toInt()
            val backChildFlightTax = roundTripSeat.backFlightSeatVo.chdAirportTax.toInt()
            val backChildFuelTax = roundTripSeat.backFlightSeatVo.chdFuelTax.toInt()
            val childOilFee = fromChildFlightTax + fromChildFuelTax + backChildFlightTax + backChildFuelTax
            flightPrice = roundTripSeat.price.toFloat()
            val adultOilFee = forthFlightTax + forthFuelTax + backFlightTax + backFuelTax
            securityPrice = adultOilFee.toFloat()
            childFlightPrice = roundTripSeat.chdPrice.toFloat()
            childTaxPrice = childOilFee.toFloat()
            if (passengerType == 1) {
                findViewById<TextView>(R.id.tv_flight_price).text = "\u6210\u4eba \u00a5" + roundTripSeat.price
                findViewById<TextView>(R.id.tv_service_price).text = "\u673a\u5efa\u71c3\u6cb9 \u00a5" + adultOilFee
            } else {
                if (childOilFee > 0) {
                    findViewById<TextView>(R.id.tv_flight_price).text = "\u6210\u4eba \u00a5" + roundTripSeat.price + " | \u513f\u7ae5 \u00a5" + roundTripSeat.chdPrice
                    findViewById<TextView>(R.id.tv_service_price).text = "\u673a\u5efa\u71c3\u6cb9 \u00a5${adultOilFee}(\u6210\u4eba) | ${childOilFee}\u513f\u7ae5"
                } else {
                    findViewById<TextView>(R.id.tv_flight_price).text = "\u6210\u4eba \u00a5" + roundTripSeat.price + " | \u513f\u7ae5 \u00a5" + roundTripSeat.chdPrice
                    findViewById<TextView>(R.id.tv_service_price).text = "\u673a\u5efa\u71c3\u6cb9 \u00a5${adultOilFee}(\u4ec5\u6210\u4eba)"
                }
            }

            val ticketPrice = flightPrice + securityPrice
            val ticketPriceForChild = childFlightPrice + childTaxPrice
            // The round-trip breakdown shows each tax as the sum of outbound and return, with
            // fares truncated to whole units.
            contentView = inflatePriceView(
                ticketPrice.toInt().toString(),
                flightPrice.toInt().toString(), (forthFlightTax + backFlightTax).toString(), (forthFuelTax + backFuelTax).toString(),
                ticketPriceForChild.toInt().toString(),
                childFlightPrice.toInt().toString(), (fromChildFlightTax + backChildFlightTax).toString(), (fromChildFuelTax + backChildFuelTax).toString()
            )
        }
    }

    /**
     * Shows at most the first two passengers, wires the button that opens the full passenger list
     * with the selected ids, and recomputes the total from whatever is preselected.
     */
    private fun setBoarderList(dataList: List<BoarderInfoData.ResultBean>) {
        // only the first two passengers are shown here
        if (dataList.size > 2) {
            travelInfoAdapter.setList(dataList.subList(0, 2))

        } else {
            travelInfoAdapter.setList(dataList)
        }
        findViewById<LinearLayout>(R.id.add_boarder).setOnClickListener {
            // Request code 1001 is matched in onActivityResult to take the returned passenger
            // list.
            IntentUtils.createBuilder(this, AllBoarderInfoActivity::class.java)
                .putExtra("ids", travelInfoAdapter.getSelectedPassengerIds().toIntArray())
                .startForResult(1001)
        }
        boarders = travelInfoAdapter.getSelectedItems()
        calculateTotal()
    }

    /**
     * Only RESULT_OK for request 1001 is handled; any other result leaves the list unchanged. A
     * missing "dataList" extra throws on the non-null assertion.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                1001 -> {
                    val dataList = intent?.getParcelableArrayListExtra<BoarderInfoData.ResultBean>("dataList")
                    travelInfoAdapter.data.clear()
                    dataList!!.apply {
                        // keep the selected passengers first and fill up to two entries
                        if (size > 2) {
                            forEach {
                                if (it.isSelect) {
                                    travelInfoAdapter.addData(it)
                                }
                            }
                            if (travelInfoAdapter.data.size < 2) {
                                for (passenger in this) {
                                    if (!passenger.isSelect) {
                                        travelInfoAdapter.addData(passenger)
                                    }
                                    if (travelInfoAdapter.data.size == 2) {
                                        break
                                    }
                                }
                            }
                        } else {
                            travelInfoAdapter.setList(this)
                        }
                    }

                    // The selection is read back from the adapter so that the total matches the
                    // rows on screen.
                    boarders = travelInfoAdapter.getSelectedItems()
                    calculateTotal()
                }
            }
        }
    }

    /**
     * Configures the status bar color, window fitting and dark status bar icons after the base
     * activity is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getImmersionBar()?.apply {
            statusBarColor(R.color.blue_F7F7F7)
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fill_in_ticket_order

    override fun getLoadingTarget(): Any? = null

}
