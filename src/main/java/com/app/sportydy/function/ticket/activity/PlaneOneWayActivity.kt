/*
 * One-way flight search over a strip of dates. loadInitialData fetches the flights of
 * departureTime, a date tap changes departureTime and fetches again, and a flight tap fetches its
 * seats through loadSeats. The flight list and the seat list share the screen, toggled by
 * showSeats, and back from the seats returns to the flights. selectedFlight ties the seat list to
 * its flight for the order form.
 */
package com.app.sportydy.function.ticket.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.adapter.DateOneWayAdapter
import com.app.sportydy.function.ticket.adapter.OneWayInfoAdapter
import com.app.sportydy.function.ticket.adapter.PlaneOneWayAdapter
import com.app.sportydy.function.ticket.bean.DateFilterBean
import com.app.sportydy.function.ticket.bean.FlightDetailData
import com.app.sportydy.function.ticket.bean.request.TicketSelectRequest
import com.app.sportydy.function.ticket.bean.responses.TicketSelectResponse
import com.app.sportydy.mvp.ticket.plane.model.PlaneTicketModel
import com.app.sportydy.utils.IntentUtils
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

/**
 * One-way flights of a day (a strip of 30 days from today picks the day); a tapped flight shows its
 * seats, and "预订" on a seat opens the order form.
 */
class PlaneOneWayActivity : SportBaseActivity<Any, Any, BasePresenter<Any, Any>>() {
    private val model = PlaneTicketModel()
    private val dateAdapter = DateOneWayAdapter()
    private val flightAdapter = PlaneOneWayAdapter()
    private val seatAdapter = OneWayInfoAdapter()
    private var cabinClass = 1
    private var passengerType = 1
    /**
     * The day searched, in millis, taken from the departureTime extra or now; only its yyyy-MM-dd
     * part is used.
     */
    private var departureTime = 0L
    /**
     * The flight whose seats were last requested. It is null until a flight is tapped, and seat
     * taps do nothing while it is null.
     */
    private var selectedFlight: TicketSelectResponse.ResultBean.FlightsBean? = null

    override fun getLayoutId(): Int = R.layout.activity_plane_one_way

    override fun initView() {
        cabinClass = intent.getIntExtra("cabinClass", 1)
        passengerType = intent.getIntExtra("passengerType", 1)
        departureTime = intent.getLongExtra("departureTime", System.currentTimeMillis())
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text =
            "${intent.getStringExtra("startCity")}-${intent.getStringExtra("endCity")}"
        flightAdapter.setSeatClass(cabinClass)
        flightAdapter.setChildPriceMode(passengerType)
        seatAdapter.setPassengerType(passengerType)
        findViewById<RecyclerView>(R.id.date_recycler).adapter = dateAdapter
        findViewById<RecyclerView>(R.id.base_recycler).adapter = flightAdapter
        findViewById<RecyclerView>(R.id.seat_recycler).adapter = seatAdapter
        // Round-trips now through a yyyy-MM-dd string so the time of day is dropped, making each
        // strip entry a whole day.
        val today = TimeUtils.stringToDate(TimeUtils.dateFormat(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd").time
        // Builds 30 entries, today plus 0 to 29 days. An entry is selected when its day string
        // equals departureTime's, so a departureTime outside the strip selects none.
        dateAdapter.setList((0 until 30).map {
            val day = TimeUtils.dateAddDay(today, it).time
            DateFilterBean(day, TimeUtils.dateFormat(day, "yyyy-MM-dd") == TimeUtils.dateFormat(departureTime, "yyyy-MM-dd"))
        })
        // Single selection: clear all, mark the tapped day, then search that day.
        dateAdapter.setOnItemClickListener { _, _, position ->
            dateAdapter.data.forEach { it.isSelected = false }
            dateAdapter.data[position].isSelected = true
            dateAdapter.notifyDataSetChanged()
            departureTime = dateAdapter.data[position].dateTime
            loadInitialData()
        }
        // A flight tap swaps the flight list for that flight's seats once they load.
        flightAdapter.setOnItemClickListener { _, _, position -> loadSeats(flightAdapter.getItem(position)) }
        seatAdapter.setOnItemChildClickListener { _, view, position ->
            val flight = selectedFlight ?: return@setOnItemChildClickListener
            if (view.id == R.id.order_tv) {
                // travelType 1 marks a one-way trip; the order form gets the flight and the tapped
                // seat.
                IntentUtils.createBuilder(this, FillInTicketOrderActivity::class.java)
                    .putExtra("startCity", intent.getStringExtra("startCity"))
                    .putExtra("endCity", intent.getStringExtra("endCity"))
                    .putExtra("travelType", 1)
                    .putExtra("passengerType", passengerType)
                    .putExtra("startFlight", flight)
                    .putExtra("dataBean", seatAdapter.getItem(position))
                    .start()
            }
        }
    }

    /** The flights of the chosen day. */
    override fun loadInitialData() {
        // Every search goes back to the flight list first.
        showSeats(false)
        val request = TicketSelectRequest()
        request.departureAirport = intent.getStringExtra("departureAirport")
        request.arrivalAirport = intent.getStringExtra("arrivalAirport")
        request.departureTime = TimeUtils.dateFormat(departureTime, "yyyy-MM-dd")
        request.cabinClass = cabinClass
        request.passengerType = passengerType
        showLoadingView()
        presenter?.requestWithOptions(model.selectFlights(listOf(request)), object : BaseObserver<TicketSelectResponse?>() {
            override fun onNext(data: TicketSelectResponse?) {
                dismissLoading()
                // Only the first result's flights are shown, since one request was sent; the value
                // is null when the result is empty.
                if (data != null && data.isSuccess()) flightAdapter.setList(data.result?.firstOrNull()?.flights)
                else onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                this@PlaneOneWayActivity.onError(e?.message ?: "网络错误")
            }
        })
    }

    private fun loadSeats(flight: TicketSelectResponse.ResultBean.FlightsBean) {
        // Set before the request, so it names the tapped flight even while its seats are still
        // loading.
        selectedFlight = flight
        val params = mapOf<String, Any>(
            "flightNo" to flight.flightNo, "flightTime" to flight.flightTime, "depCityCode" to flight.depCityCode,
            "arrCityCode" to flight.arrCityCode, "cabinClass" to cabinClass, "passengerType" to passengerType
        )
        presenter?.requestWithOptions(model.getFlightDetail(params), object : BaseObserver<FlightDetailData?>() {
            override fun onNext(data: FlightDetailData?) {
                if (data != null && data.isSuccess()) {
                    seatAdapter.setList(data.result?.flightSeats)
                    showSeats(true)
                } else onError(data?.message ?: "网络错误")
            }
        })
    }

    /**
     * The two lists are never visible together: one is VISIBLE while the other is GONE.
     */
    private fun showSeats(show: Boolean) {
        findViewById<View>(R.id.seat_recycler).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.base_recycler).visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        // Back from the seats returns to the flights; the top back arrow shares this logic.
        if (findViewById<View>(R.id.seat_recycler).visibility == View.VISIBLE) showSeats(false) else super.onBackPressed()
    }
}
