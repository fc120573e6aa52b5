package com.app.sportydy.travel

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.AppDriver
import com.app.sportydy.R
import com.app.sportydy.function.ticket.activity.AllBoarderInfoActivity
import com.app.sportydy.function.ticket.activity.BookingTicketActivity
import com.app.sportydy.function.ticket.activity.FillInTicketOrderActivity
import com.app.sportydy.function.ticket.activity.PlaneBackForthActivity
import com.app.sportydy.function.ticket.activity.PlaneOneWayActivity
import com.app.sportydy.function.ticket.activity.PlaneTicketOrderPayActivity
import com.app.sportydy.server.SportyServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlightJobsTest {
    private val d = AppDriver()
    private val tomorrow = System.currentTimeMillis() + 86400000L

    @Before
    fun setUp() = TravelServer.start()

    @After
    fun tearDown() = SportyServer.stop()

    private fun rows(id: String) = (d.find(id) as RecyclerView).adapter!!.itemCount

    /** Opens the first economy seat of the first BJS -> SHA flight in the order form. */
    private fun orderForm(passengerType: Int): FillInTicketOrderActivity {
        d.start<PlaneOneWayActivity> {
            putExtra("cabinClass", 1); putExtra("passengerType", passengerType); putExtra("departureTime", tomorrow)
            putExtra("departureAirport", "BJS"); putExtra("arrivalAirport", "SHA"); putExtra("startCity", "北京"); putExtra("endCity", "上海")
        }
        d.tap("base_recycler", 0)
        (d.find("seat_recycler") as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.order_tv).performClick()
        d.settle()
        return d.top as FillInTicketOrderActivity
    }

    /** J23: the search home in its host: recommendations, swap, search, history. */
    @Test
    fun flightSearchHome() {
        d.start<BookingTicketActivity>()
        assertTrue(rows("recommend_recycler") > 3)
        d.tap("iv_center")
        d.settle(1200)
        d.tap("tv_search")
        val results = d.top as PlaneOneWayActivity
        assertEquals("SHA", results.intent.getStringExtra("departureAirport"))
        assertEquals("BJS", results.intent.getStringExtra("arrivalAirport"))
        d.back()
        assertEquals("上海-北京 " + java.text.SimpleDateFormat("MM-dd").format(tomorrow), d.text("tvText"))
    }

    /** J24: one-way flights and seats, round-trip legs and seat pairs, each into the order form. */
    @Test
    fun flightResultsAndSeats() {
        orderForm(1)
        assertEquals("单程", d.text("tv_travel_tag"))
        d.back()
        d.start<PlaneBackForthActivity> {
            putExtra("cabinClass", 1); putExtra("passengerType", 1); putExtra("mStartTime", tomorrow); putExtra("mEndTime", tomorrow + 3 * 86400000L)
            putExtra("departureAirport", "BJS"); putExtra("arrivalAirport", "SHA"); putExtra("startCity", "北京"); putExtra("endCity", "上海")
        }
        d.tap("base_recycler", 0)
        d.tap("base_recycler", 0)
        assertTrue(rows("seat_recycler") > 0)
        (d.find("seat_recycler") as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.order_tv).performClick()
        d.settle()
        assertEquals("往返", (d.top as FillInTicketOrderActivity).findViewById<TextView>(R.id.tv_travel_tag).text.toString())
    }

    /** J25: passengers chosen in the full list, insurance, price details, order -> pay screen. */
    @Test
    fun orderFormSubmitsTheOrder() {
        TravelServer.login()
        orderForm(3)
        d.tap("add_boarder")
        assertTrue(d.top is AllBoarderInfoActivity)
        d.tap("base_recycler", 0); d.tap("base_recycler", 1); d.tap("tv_confirm")
        d.tap("insurance_recycler", 1)
        d.tap("details_layout")
        assertEquals("x1人", d.text("tv_child_num"))
        d.back()
        d.tap("tv_next")
        assertTrue(d.top is PlaneTicketOrderPayActivity)
        d.tap("tv_to_pay"); d.tap("balance_layout"); d.tap("tv_confirm"); d.type("passwordEdt", "123456")
        assertTrue(d.top !is PlaneTicketOrderPayActivity)
    }

    /** Totals: adult fare + taxes, child fare + child taxes, insurance per passenger. */
    @Test
    fun passengerAndInsuranceTotals() {
        TravelServer.login()
        val form = orderForm(3)
        val seat = form.intent.getParcelableExtra<com.app.sportydy.function.ticket.bean.FlightSeatBean>("dataBean")!!
        val adult = seat.price.toFloat() + seat.airportTax.toInt() + seat.fuelTax.toInt()
        val child = seat.chdPrice.toFloat() + seat.chdAirportTax.toInt() + seat.chdFuelTax.toInt()
        d.tap("traveler_list", 0); d.tap("traveler_list", 1)
        assertEquals((adult + child).toString(), d.text("tv_all_price"))
        d.tap("insurance_recycler", 1)
        assertEquals((adult + child + 2 * 30f).toString(), d.text("tv_all_price"))
    }
}
