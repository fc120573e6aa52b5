/*
 * Round-trip flight choice held in a few fields: legs keeps the outbound (0) and return (1) flight
 * lists, chosen keeps the picked flight of each, and leg says which list is on screen. Both lists
 * come from one selectFlights call in loadInitialData. Picking a flight advances the leg; once
 * both legs have a pick, loadSeats asks for the seat pairs and swaps the flight list for the seat
 * list. Back from the seat list returns to the return leg instead of closing.
 */
package com.app.sportydy.function.ticket.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.adapter.DateForthBackAdapter
import com.app.sportydy.function.ticket.adapter.ForthBackInfoAdapter
import com.app.sportydy.function.ticket.adapter.PlaneForthBackAdapter
import com.app.sportydy.function.ticket.bean.DateFilterBean
import com.app.sportydy.function.ticket.bean.ForthBackDetailData
import com.app.sportydy.function.ticket.bean.request.TicketSelectRequest
import com.app.sportydy.function.ticket.bean.responses.TicketSelectResponse
import com.app.sportydy.mvp.ticket.plane.model.PlaneTicketModel
import com.app.sportydy.utils.IntentUtils
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

/**
 * Round trip: pick the outbound flight, then the return flight (the two dates on top switch between
 * the legs); then the seat pairs of both flights, and "预订" on one opens the order form.
 */
class PlaneBackForthActivity : SportBaseActivity<Any, Any, BasePresenter<Any, Any>>() {
    private val model = PlaneTicketModel()
    private val dateAdapter = DateForthBackAdapter()
    private val flightAdapter = PlaneForthBackAdapter()
    private val seatAdapter = ForthBackInfoAdapter()
    /**
     * Search options from the intent, defaulting to 1; they go into every flight and seat request.
     */
    private var cabinClass = 1
    private var passengerType = 1
    /**
     * Starts as two empty lists so showLeg can index 0 or 1 before the search answers.
     */
    private var legs: List<List<TicketSelectResponse.ResultBean.FlightsBean>> = listOf(ArrayList(), ArrayList())
    /**
     * Index 0 is outbound and 1 is return; each slot is null until that leg has a pick.
     */
    private val chosen = arrayOfNulls<TicketSelectResponse.ResultBean.FlightsBean>(2)
    /**
     * Index of the leg on screen, matching the date strip's selected item.
     */
    private var leg = 0

    override fun getLayoutId(): Int = R.layout.activity_plane_back_forth

    override fun initView() {
        cabinClass = intent.getIntExtra("cabinClass", 1)
        passengerType = intent.getIntExtra("passengerType", 1)
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text =
            "${intent.getStringExtra("startCity")}⇌${intent.getStringExtra("endCity")}"
        flightAdapter.setCabinClass(cabinClass)
        flightAdapter.setPassengerType(passengerType)
        seatAdapter.setPassengerType(passengerType)
        findViewById<RecyclerView>(R.id.date_recycler).adapter = dateAdapter
        findViewById<RecyclerView>(R.id.base_recycler).adapter = flightAdapter
        findViewById<RecyclerView>(R.id.seat_recycler).adapter = seatAdapter
        // Exactly two date items: the outbound date, selected first, and the return date. Tapping
        // one switches to that leg by position.
        dateAdapter.setList(listOf(
            DateFilterBean(intent.getLongExtra("mStartTime", 0), true),
            DateFilterBean(intent.getLongExtra("mEndTime", 0), false)
        ))
        dateAdapter.setOnItemClickListener { _, _, position -> showLeg(position) }
        flightAdapter.setOnItemClickListener { _, _, position ->
            val flight = flightAdapter.getItem(position)
            // One selected flight per list: clear every flag, then mark the tapped flight. The
            // flag lives on the flight object, so a leg shown again keeps its mark.
            flightAdapter.data.forEach { it.isItemIsSelect = false }
            flight.isItemIsSelect = true
            chosen[leg] = flight
            // An outbound pick moves on to the return list. A return pick loads seats only when an
            // outbound flight is already chosen; otherwise it goes back to the outbound list to
            // get one.
            if (leg == 0) showLeg(1) else if (chosen[0] != null) loadSeats() else showLeg(0)
        }
        seatAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.order_tv) {
                // travelType 2 marks a round trip (the one-way screen passes 1). Both chosen
                // flights and the tapped seat pair go to the order form.
                IntentUtils.createBuilder(this, FillInTicketOrderActivity::class.java)
                    .putExtra("startCity", intent.getStringExtra("startCity"))
                    .putExtra("endCity", intent.getStringExtra("endCity"))
                    .putExtra("travelType", 2)
                    .putExtra("passengerType", passengerType)
                    .putExtra("startFlight", chosen[0])
                    .putExtra("endFlight", chosen[1])
                    .putExtra("dataBean", seatAdapter.getItem(position))
                    .start()
            }
        }
    }

    /** Both legs' flights: outbound from departure to arrival, return the other way. */
    override fun loadInitialData() {
        // The return request swaps the two airports and uses the end date.
        val forth = request(intent.getStringExtra("departureAirport"), intent.getStringExtra("arrivalAirport"), intent.getLongExtra("mStartTime", 0))
        val back = request(intent.getStringExtra("arrivalAirport"), intent.getStringExtra("departureAirport"), intent.getLongExtra("mEndTime", 0))
        showLoadingView()
        // Both legs go in one request, and the answers are read by position below.
        presenter?.requestWithOptions(model.selectFlights(listOf(forth, back)), object : BaseObserver<TicketSelectResponse?>() {
            override fun onNext(data: TicketSelectResponse?) {
                dismissLoading()
                if (data != null && data.isSuccess()) {
                    // result[0] becomes the outbound list and result[1] the return list; a missing
                    // entry or null flights gives an empty list.
                    legs = listOf(data.result?.getOrNull(0)?.flights ?: ArrayList(), data.result?.getOrNull(1)?.flights ?: ArrayList())
                    // Shows the outbound leg first.
                    showLeg(0)
                } else onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                this@PlaneBackForthActivity.onError(e?.message ?: "网络错误")
            }
        })
    }

    /**
     * Builds one leg's search: the time in millis becomes a yyyy-MM-dd day string, and cabin class
     * and passenger type come from the intent.
     */
    private fun request(from: String?, to: String?, time: Long): TicketSelectRequest {
        val request = TicketSelectRequest()
        request.departureAirport = from
        request.arrivalAirport = to
        request.departureTime = TimeUtils.dateFormat(time, "yyyy-MM-dd")
        request.cabinClass = cabinClass
        request.passengerType = passengerType
        return request
    }

    /**
     * Shows one leg by marking its date item and loading its flight list. It also hides the seat
     * list, so it doubles as the way out of the seat view.
     */
    private fun showLeg(position: Int) {
        leg = position
        dateAdapter.data.forEachIndexed { i, it -> it.isSelected = i == position }
        dateAdapter.notifyDataSetChanged()
        flightAdapter.setList(legs[position])
        findViewById<View>(R.id.seat_recycler).visibility = View.GONE
        findViewById<View>(R.id.base_recycler).visibility = View.VISIBLE
    }

    private fun loadSeats() {
        // Builds the params in outbound-then-return order, matching chosen. The !! holds because
        // loadSeats runs only after chosen[0] was checked and chosen[1] was just set.
        val params = chosen.map {
            mapOf<String, Any>(
                "flightNo" to it!!.flightNo, "flightTime" to it.flightTime, "depCityCode" to it.depCityCode,
                "arrCityCode" to it.arrCityCode, "cabinClass" to cabinClass, "passengerType" to passengerType
            )
        }
        // The seat pairs for the two flights replace the flight list on screen.
        presenter?.requestWithOptions(model.getRoundTripDetail(params), object : BaseObserver<ForthBackDetailData?>() {
            override fun onNext(data: ForthBackDetailData?) {
                if (data != null && data.isSuccess()) {
                    seatAdapter.setList(data.result?.flightSeats)
                    findViewById<View>(R.id.seat_recycler).visibility = View.VISIBLE
                    findViewById<View>(R.id.base_recycler).visibility = View.GONE
                } else onError(data?.message ?: "网络错误")
            }
        })
    }

    override fun onBackPressed() {
        // With the seat list open, back goes to the return flights; otherwise the screen closes.
        // The top back arrow runs this same logic.
        if (findViewById<View>(R.id.seat_recycler).visibility == View.VISIBLE) showLeg(1) else super.onBackPressed()
    }
}
