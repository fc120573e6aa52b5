/*
 * Robolectric tests for the hotel screens against a local SportyServer. They cover the booking
 * form with its location, price and star dialog and night count; the paged and sorted result list;
 * a place search that moves the search point; and a room booked from the detail screen into the
 * order list. results opens the result screen for 上海 (city code SHA) with a one-night stay
 * starting now. Each test can change the query through its block before the screen starts. The
 * location comes from AMapLocationClient, which reads the sportydy.location.* system properties,
 * so tests that set one clear it again.
 */
package com.app.sportydy.travel

import android.Manifest
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import android.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.AppDriver
import com.app.sportydy.function.hotel.activity.BookingHotelActivity
import com.app.sportydy.function.hotel.activity.HotelInfoActivity
import com.app.sportydy.function.hotel.activity.HotelMapActivity
import com.app.sportydy.function.hotel.activity.HotelSearchResultActivity
import com.app.sportydy.function.hotel.adapter.HotelSearchAdapter
import com.app.sportydy.function.hotel.adapter.MatchHotelAdapter
import com.app.sportydy.function.hotel.bean.HotelQueryParams
import com.app.sportydy.function.order.activity.MyOrderActivity
import com.app.sportydy.server.SportyServer
import com.app.sportydy.utils.PreferenceManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_booking_hotel.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HotelJobsTest {
    private val d = AppDriver()

    @Before
    fun setUp() = TravelServer.start()

    @After
    fun tearDown() = SportyServer.stop()

    /**
     * The list is read straight from the adapter's data, so it gives the screen's current order
     * and page content.
     */
    private fun names(a: HotelSearchResultActivity) = a.adapter.data.map { it.nameCn }

    private fun results(params: HotelQueryParams.() -> Unit): HotelSearchResultActivity = d.start {
        // The caller's block runs after the defaults, so it can override them, as pageSize = 1
        // does below.
        putExtra("search_params", HotelQueryParams().apply { cityCode = "SHA"; currentLocation = "上海" }.apply(params))
        putExtra("start_date", System.currentTimeMillis())
        putExtra("end_date", System.currentTimeMillis() + 86400000L)
    }

    /** J20: located city, banners and match hotels, price/star dialog, search. */
    @Test
    fun bookingFormSearchesTheLocatedCity() {
        System.setProperty("sportydy.location.city", "上海市")
        // Location and phone-state permissions are granted up front through Robolectric's shadow
        // application, before the form starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        val a = d.start<BookingHotelActivity>()
        // The fix's city 上海市 is shown as 上海.
        assertEquals("上海", a.tv_location.text.toString())
        assertTrue(a.banner.visibility == android.view.View.VISIBLE && a.recommend_recycler.adapter!!.itemCount > 0)
        d.tap("tv_hotel_price")
        val dialog = a.supportFragmentManager.findFragmentByTag("price") as DialogFragment
        // The price dialog fills the screen width.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.dialog!!.window!!.attributes.width)
        d.tap("¥600以上"); d.tap("五星/豪华"); d.tap("tv_confirm")
        // The chosen price band and star level are joined with "/" into one summary.
        assertEquals("¥600以上/五星/豪华", a.tv_hotel_price.text.toString())
        d.tap("btn_query")
        // Of the hotels in 上海, only one matches the 600-and-up, five-star filter.
        assertEquals(listOf("外滩江景酒店"), names(d.top as HotelSearchResultActivity))
    }

    /** J20: with no place chosen (a cancelled location request grants nothing) the search asks for one; asked again, it locates. */
    @Test
    fun freshFormAsksForAPlace() {
        d.allows = false
        val a = d.start<BookingHotelActivity>()
        assertEquals("未定位", a.tv_location.text.toString())
        d.tap("btn_query")
        // The search refuses to run without a place: the form shows the toast and stays on top.
        assertEquals("请选择地点", d.latestToast())
        assertTrue(d.top === a)
        d.allows = true // the form asks again from the city picker's 未定位: now the place is located
        d.tap("ll_location"); d.tap("未定位")
        assertNotEquals("未定位", a.tv_location.text.toString())
    }

    /** J20: a failed location (no city) leaves the form unlocated; a match row bound again keeps one cell per hotel. */
    @Test
    fun failedLocationAndMatchRowBoundAgain() {
        System.setProperty("sportydy.location.city", "")
        // As in the flight test, the property is cleared even if starting the form throws.
        val a = try { d.start<BookingHotelActivity>() } finally { System.clearProperty("sportydy.location.city") }
        assertEquals("未定位", a.tv_location.text.toString())
        val adapter = a.recommend_recycler.adapter as MatchHotelAdapter
        val row = a.recommend_recycler.findViewHolderForAdapterPosition(0) as BaseViewHolder
        adapter.onBindViewHolder(row, 0)
        // Rebinding row 0 must leave one grid cell per hotel, not twice as many.
        assertEquals(adapter.data[0].hotel.size, row.getView<GridLayout>(com.app.sportydy.R.id.gl_hotels).childCount)
    }

    /** J21: a later page that fails to load comes with the next pull. */
    @Test
    fun failedPageComesWithTheNextPull() {
        // The full list from a first search, with the default page size, is the reference order.
        val all = names(results { })
        val a = results { pageSize = 1 }
        val refresh = a.findViewById<SmartRefreshLayout>(com.app.sportydy.R.id.base_refresh)
        // With the server stopped, this load of page 2 fails.
        SportyServer.stop()
        a.onLoadMore(refresh); d.settle()
        // TravelServer.start points sportydy.api.root at the restarted server.
        TravelServer.start()
        a.onLoadMore(refresh); d.settle()
        // Worked case: the full list is A, B, C and the page size is 1. The failed pull must not
        // move past page 2, so the next pull gives A, B rather than A, C.
        assertEquals(all.take(2), names(a))
    }

    /** J21: sorting, paging off on a short page, moving the search point through the place search. */
    @Test
    fun resultsSortAndMoveTheSearchPoint() {
        val a = results { }
        d.tap("price_layout")
        // The first tap on price sorts ascending.
        assertEquals(listOf("人民广场商务酒店", "浦东机场假日酒店", "外滩江景酒店"), names(a))
        d.tap("price_layout")
        // A second tap on the same key gives the reverse order.
        assertEquals(listOf("外滩江景酒店", "浦东机场假日酒店", "人民广场商务酒店"), names(a))
        d.tap("search_layout")
        d.type("et_search", "外滩")
        d.tap("tv_confirm")
        d.tap("base_recycler", 0)
        // The place search returns to the same results screen, with the chosen place's longitude
        // and the keyword set.
        assertTrue(d.top === a && a.params.longitude!!.isNotEmpty() && a.adapter.keyword.isNotEmpty())
        // The moved search still lists all three hotels.
        assertEquals(3, a.adapter.data.size)
    }

    /** The sort criteria sent: a new key starts ascending (star rating descending), the same key flips. */
    @Test
    fun sortParameters() {
        val a = results { }
        val sent = { "${a.params.sort} ${a.params.order}" }
        // A fresh result screen sends distance ascending.
        assertEquals("distance asc", sent())
        // Star rating is the one key that starts descending when it is newly chosen.
        d.tap("star_layout"); assertEquals("starRating desc", sent())
        d.tap("star_layout"); assertEquals("starRating asc", sent())
        // Moving to another key starts it over at ascending, whatever the old key's direction was.
        d.tap("distance_layout"); assertEquals("distance asc", sent())
        d.tap("distance_layout"); assertEquals("distance desc", sent())
    }

    /** Nights between the saved dates; a saved check-out not after check-in gives one night. */
    @Test
    fun stayNights() {
        val day = 86400000L
        val start = System.currentTimeMillis() + day
        // Each start of the form reads the saved dates anew, so the second start sees the changed
        // check-out.
        PreferenceManager.getInstance().putValue("HOTEL_START_DATE", start)
        PreferenceManager.getInstance().putValue("HOTEL_END_DATE", start + 3 * day)
        assertEquals("3晚", d.start<BookingHotelActivity>().tv_total_date.text.toString())
        PreferenceManager.getInstance().putValue("HOTEL_END_DATE", start - day)
        // A check-out one day before check-in counts as one night, not as a negative number or
        // zero.
        assertEquals("1晚", d.start<BookingHotelActivity>().tv_total_date.text.toString())
    }

    /** J22: hotel detail with its facilities and rooms, its location page; a room booked ends unpaid in 酒店订单. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun hotelDetailAndBooking() {
        // The booking needs a session, so the seeded user signs in before the search.
        TravelServer.login()
        results { }
        d.tap("base_recycler", 0)
        val info = d.top as HotelInfoActivity
        assertEquals("外滩江景酒店", d.text("tv_hotel_name"))
        // The facilities are joined with two spaces.
        assertTrue(d.text("tv_facilities").startsWith("免费WiFi  健身房"))
        // The detail screen lists two rooms.
        assertEquals(2, info.findViewById<RecyclerView>(com.app.sportydy.R.id.base_recycler).adapter!!.itemCount)
        d.tap("tv_hotel_address")
        assertTrue(d.top is HotelMapActivity)
        d.back()
        d.tap("base_recycler", 0)
        d.type("et_contacts_name", "李明")
        // The booking and order buttons are found by their text.
        d.tap("预订")
        d.tap("查看订单")
        assertTrue(d.top is MyOrderActivity)
        // The new order is still unpaid, and it shows the booked room.
        assertEquals("待支付", d.text("tv_order_status"))
        assertEquals("高级大床房", d.text("tv_room_info"))
    }
}
