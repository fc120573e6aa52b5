/*
 * Robolectric tests that walk the flight-booking screens against a local SportyServer: the search
 * home with its stored dates and location, the one-way and round-trip result and seat lists, the
 * order form, its totals and payment. setUp starts the server through TravelServer.start and
 * tearDown stops it. Tests that place an order first sign in through TravelServer.login, which
 * stores the session in PreferenceManager. orderForm is the shared way into the order form: it
 * opens a BJS to SHA one-way search for tomorrow and picks the first flight and its first seat, so
 * every test that calls it needs the server to list at least one flight with a seat.
 */
package com.app.sportydy.travel

import android.view.View
import android.widget.GridLayout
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
import com.app.sportydy.function.ticket.adapter.MatchTicketAdapter
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.server.SportyServer
import com.app.sportydy.utils.PreferenceManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drakeet.multitype.MultiTypeAdapter
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FlightJobsTest {
    private val d = AppDriver()
    /**
     * This is 24 hours after the test instance is built. JUnit builds one instance per test
     * method, so each test formats and compares against its own single value.
     */
    private val tomorrow = System.currentTimeMillis() + 86400000L

    @Before
    fun setUp() = TravelServer.start()

    @After
    fun tearDown() = SportyServer.stop()

    /**
     * The cast fails with a ClassCastException if the id names another view. The !! turns a list
     * without an adapter into a failure rather than a count of zero.
     */
    private fun rows(id: String) = (d.find(id) as RecyclerView).adapter!!.itemCount

    /** Opens the first economy seat of the first BJS -> SHA flight in the order form. */
    private fun orderForm(passengerType: Int): FillInTicketOrderActivity {
        d.start<PlaneOneWayActivity> {
            // passengerType is the caller's value: 1 in the one-way test, 3 in the tests that
            // expect a child among the passengers.
            putExtra("cabinClass", 1); putExtra("passengerType", passengerType); putExtra("departureTime", tomorrow)
            putExtra("departureAirport", "BJS"); putExtra("arrivalAirport", "SHA"); putExtra("startCity", "北京"); putExtra("endCity", "上海")
        }
        d.tap("base_recycler", 0)
        (d.find("seat_recycler") as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.order_tv).performClick()
        d.settle()
        // The cast fails the test if the seat click did not bring up the order form.
        return d.top as FillInTicketOrderActivity
    }

    /** J23: the search home in its host: recommendations, swap, search, history. */
    @Test
    fun flightSearchHome() {
        d.start<BookingTicketActivity>()
        // More than three recommendation rows are needed before the route is swapped and searched.
        assertTrue(rows("recommend_recycler") > 3)
        d.tap("iv_center")
        d.settle(1200)
        d.tap("tv_search")
        val results = d.top as PlaneOneWayActivity
        // The results screen gets SHA as departure and BJS as arrival, which shows that the swap
        // at iv_center took effect before the search.
        assertEquals("SHA", results.intent.getStringExtra("departureAirport"))
        assertEquals("BJS", results.intent.getStringExtra("arrivalAirport"))
        d.back()
        // Back on the home screen, the entry reads arrival city and departure city of the searched
        // route, then tomorrow's month and day as MM-dd.
        assertEquals("上海-北京 " + java.text.SimpleDateFormat("MM-dd").format(tomorrow), d.text("tvText"))
    }

    /** J23: a failed location (no city) leaves the picker's place unlocated. */
    @Test
    fun failedLocationLeavesThePlaceUnlocated() {
        // AMapLocationClient reads this property each time a fix runs. The finally clears it even
        // if starting the screen throws, so later tests get the default city again.
        System.setProperty("sportydy.location.city", "")
        try { d.start<BookingTicketActivity>() } finally { System.clearProperty("sportydy.location.city") }
        d.tap("tv_start")
        assertTrue(d.screen().contains("未定位"))
    }

    /** J23: a stored departure gone by moves to tomorrow, and a stored return of today to three days after it. */
    @Test
    fun pastDatesMoveOn() {
        PreferenceManager.getInstance().putValue("PLANE_PLACE_SELECT", 1)
        // Worked case: the stored departure is three days ago and the stored return is now. The
        // departure moves to tomorrow (T+1). The return then lies before it, so it moves to three
        // days after it, T+4, which is what the assertion formats as MM月dd日.
        PreferenceManager.getInstance().putValue("PLANE_START_TIME", System.currentTimeMillis() - 3 * 86400000L)
        PreferenceManager.getInstance().putValue("PLANE_END_TIME", System.currentTimeMillis())
        d.start<BookingTicketActivity>()
        assertEquals(SimpleDateFormat("MM月dd日").format(tomorrow + 3 * 86400000L), d.text("tv_end_time"))
    }

    /** A match's flights row: the first row's title answers, and a row bound again keeps one cell per flight. */
    @Test
    fun matchFlightRows() {
        d.start<BookingTicketActivity>()
        val list = d.find("recommend_recycler") as RecyclerView
        val adapter = MatchTicketAdapter()
        // filterIsInstance keeps only the ResultBean items of the screen's mixed list. Items of
        // any other type are dropped rather than failing the cast.
        adapter.setList((list.adapter as MultiTypeAdapter).items.filterIsInstance<RecommendFlightData.ResultBean>())
        val titles = ArrayList<Int>()
        // Each child click records its adapter position, so the assertion can check which row the
        // title click reports.
        adapter.setOnItemChildClickListener { _, _, position -> titles.add(position) }
        list.adapter = adapter
        // Rows have to be laid out after the adapter swap; before that,
        // findViewHolderForAdapterPosition gives null and the cast fails.
        d.settle()
        val row = list.findViewHolderForAdapterPosition(0) as BaseViewHolder
        row.getView<View>(R.id.title_ll).performClick()
        assertEquals(listOf(0), titles)
        // The row is bound a second time at the same position. If binding appended cells, three
        // flights would show six cells instead of three.
        adapter.onBindViewHolder(row, 0)
        assertEquals(adapter.data[0].flight.size, row.getView<GridLayout>(R.id.gridLayout).childCount)
    }

    /** J24: one-way flights and seats, round-trip legs and seat pairs, each into the order form. */
    @Test
    fun flightResultsAndSeats() {
        orderForm(1)
        assertEquals("单程", d.text("tv_travel_tag"))
        // Back from the one-way order form before the round-trip search starts fresh with its own
        // extras.
        d.back()
        d.start<PlaneBackForthActivity> {
            // The return leg is three days after the outbound leg. The two legs use mStartTime and
            // mEndTime, not departureTime.
            putExtra("cabinClass", 1); putExtra("passengerType", 1); putExtra("mStartTime", tomorrow); putExtra("mEndTime", tomorrow + 3 * 86400000L)
            putExtra("departureAirport", "BJS"); putExtra("arrivalAirport", "SHA"); putExtra("startCity", "北京"); putExtra("endCity", "上海")
        }
        d.tap("base_recycler", 0)
        // The first row is chosen twice, once for each leg, before any seat rows are shown.
        d.tap("base_recycler", 0)
        // The row count is checked first, so an empty seat list fails here with an assertion
        // rather than at the !! below.
        assertTrue(rows("seat_recycler") > 0)
        (d.find("seat_recycler") as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.order_tv).performClick()
        d.settle()
        assertEquals("往返", (d.top as FillInTicketOrderActivity).findViewById<TextView>(R.id.tv_travel_tag).text.toString())
    }

    /** J25: passengers chosen in the full list, insurance, price details, order -> pay screen. */
    @Test
    fun orderFormSubmitsTheOrder() {
        // Ordering needs a session; login stores the token, USER_ID, USER_MOBILE and isLogin in
        // PreferenceManager.
        TravelServer.login()
        orderForm(3)
        d.tap("add_boarder")
        assertTrue(d.top is AllBoarderInfoActivity)
        // Two boarders are chosen from the full list and confirmed back into the form.
        d.tap("base_recycler", 0); d.tap("base_recycler", 1); d.tap("tv_confirm")
        d.tap("insurance_recycler", 1)
        d.tap("details_layout")
        // With a child-ticket search (passenger type 3) and two passengers chosen, the details
        // show one child.
        assertEquals("x1人", d.text("tv_child_num"))
        d.back()
        d.tap("tv_next")
        assertTrue(d.top is PlaneTicketOrderPayActivity)
        d.tap("tv_to_pay"); d.tap("balance_layout"); d.tap("tv_confirm"); d.type("passwordEdt", "123456")
        // The test passes only if the balance payment with the password leaves the pay screen.
        assertTrue(d.top !is PlaneTicketOrderPayActivity)
    }

    /** J25: a child-ticket search with a child among the passengers orders with the search's passenger type. */
    @Test
    fun childSearchOrdersItsPassengerType() {
        TravelServer.login()
        orderForm(3)
        d.tap("traveler_list", 0); d.tap("traveler_list", 1)
        val backend = MockWebServer()
        backend.enqueue(MockResponse().setBody("""{"success":false,"code":500,"message":"下单失败"}"""))
        // The API root is switched only after login and after the order form loaded. That way,
        // only the order request reaches the mock backend, which answers it with a failure.
        System.setProperty("sportydy.api.root", backend.url("/").toString())
        d.tap("tv_next")
        // takeRequest gives null after five seconds with no request, and the !! then fails the
        // test. The body has to carry the search's passenger type 3.
        assertTrue(backend.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8().contains("\"passengerType\":3"))
        backend.shutdown()
    }

    /** Totals: adult fare + taxes, child fare + child taxes, insurance per passenger. */
    @Test
    fun passengerAndInsuranceTotals() {
        TravelServer.login()
        val form = orderForm(3)
        val seat = form.intent.getParcelableExtra<com.app.sportydy.function.ticket.bean.FlightSeatBean>("dataBean")!!
        // The taxes are cut to whole numbers before adding. For example, price 1000, airport tax
        // 50 and fuel tax 0 give 1050.0.
        val adult = seat.price.toFloat() + seat.airportTax.toInt() + seat.fuelTax.toInt()
        val child = seat.chdPrice.toFloat() + seat.chdAirportTax.toInt() + seat.chdFuelTax.toInt()
        d.tap("traveler_list", 0); d.tap("traveler_list", 1)
        // One adult and one child are chosen; the total is compared as a Float string. For
        // example, 1050.0 + 525.0 gives "1575.0".
        assertEquals((adult + child).toString(), d.text("tv_all_price"))
        d.tap("insurance_recycler", 1)
        // The second insurance row adds 30 for each of the two passengers: continuing the example,
        // 1575.0 + 60.0 gives "1635.0".
        assertEquals((adult + child + 2 * 30f).toString(), d.text("tv_all_price"))
    }
}
