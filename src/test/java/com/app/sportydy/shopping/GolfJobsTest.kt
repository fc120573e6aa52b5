/*
 * Drives golf booking: the course list of the located city and its sort tabs, course search, the
 * city picker with paging, tee-time booking into the cart, and binding a golf row with no
 * specifications. ShopSession starts the local server and signs in before each test and stops it
 * after. setUp grants both location permissions before any screen starts. Bookings are checked by
 * posting to the server's checkout endpoint with the cart id that the order screen received.
 */
package com.app.sportydy.shopping

import android.widget.FrameLayout
import android.widget.TextView
import com.app.sportydy.function.shopping.adapter.delegate.GolfItemDelegate
import com.app.sportydy.function.shopping.bean.MatchItemData
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import android.Manifest
import com.app.sportydy.AppDriver
import com.app.sportydy.function.shopping.activity.GolfBookingActivity
import com.app.sportydy.function.shopping.activity.GolfDetailActivity
import com.app.sportydy.function.shopping.activity.GolfSearchActivity
import com.app.sportydy.function.shopping.activity.OrderOperationActivity
import kotlinx.android.synthetic.main.activity_golf_booking.*
import com.app.sportydy.server.SportyServer
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GolfJobsTest {
    private val d = AppDriver()

    /**
     * Returns the whole JSON reply as text, so tests can search it for product ids, counts or
     * dates. A null id goes out as the text "null" through the string template.
     */
    private fun checkout(cartId: String?) = ShopSession.call("api/shop/cart/checkout", "cartId=$cartId").toString()

    @Before
    fun setUp() {
        ShopSession.start()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() = ShopSession.stop()

    /**
     * Reads course names in list order straight from the adapter's data, so sort results are
     * checked without going through row views.
     */
    private fun names(a: GolfBookingActivity) = (a.base_recycler.adapter as com.app.sportydy.function.shopping.adapter.GolfBookItemAdapter).data.map { it.name }

    /** J12: courses of the located city, sorted by the tabs (recommended, nearest, cheapest). */
    @Test
    fun coursesOfTheCitySortedByTab() {
        val a = d.start<GolfBookingActivity>()
        assertEquals("深圳市", a.tv_city.text.toString())
        d.tap("价格最低")
        assertEquals(listOf("观澜山水高尔夫", "深圳湾高尔夫俱乐部"), names(a))
        d.tap("距离最近")
        assertEquals(2, names(a).size)
        d.tap("search_layout")
        assertTrue(d.top is GolfSearchActivity)
        d.type("et_search", "佘山")
        // Typing only fills the field. The search runs from the keyboard's search action, fired
        // here on the field itself, and settle lets the result arrive before the first row is
        // tapped.
        d.top.findViewById<android.widget.EditText>(com.app.sportydy.R.id.et_search).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        d.settle()
        d.tap("base_recycler", 0)
        assertTrue(d.top is GolfDetailActivity)
    }

    /** J12: after more pages of all courses, locating from the city picker shows the city's first page; a failed next page ends the pull-up. */
    @Test
    fun locatingFromThePickerStartsAtTheFirstPage() {
        // Builds a larger seed: course 201 is copied 15 times with ids 2101 to 2115 and names
        // 深圳球场1 to 深圳球场15. It is written to a temp file and handed to the server through a
        // property, which is cleared right after start so later servers get the default seed.
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        val goods = seed.getAsJsonArray("goods")
        val course = goods.first { it.asJsonObject["id"].asInt == 201 }.asJsonObject
        for (i in 1..15) goods.add(course.deepCopy().apply { addProperty("id", 2100 + i); addProperty("name", "深圳球场$i") })
        System.setProperty("sportydy.server.seed", File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }.path)
        ShopSession.start()
        System.clearProperty("sportydy.server.seed")
        // With location denied and the driver's allows flag off, the screen starts without a city.
        // One refresh and one load-more are then expected to give 18 names.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        d.allows = false
        val a = d.start<GolfBookingActivity>()
        a.base_refresh.autoRefresh()
        d.settle()
        a.base_refresh.autoLoadMore()
        d.settle()
        assertEquals(18, names(a).size)
        d.allows = true
        d.tap("city_layout")
        d.tap("未定位")
        assertEquals("深圳市", a.tv_city.text.toString())
        // Locating restarts the list at its first page: 15 courses of the city instead of the 18
        // gathered before, and the course of another city is gone.
        assertEquals(15, names(a).size)
        assertTrue(!names(a).contains("上海佘山高尔夫"))
        SportyServer.stop() // the next page fails: the pull-up ends
        a.base_refresh.autoLoadMore()
        d.settle()
        // RefreshState.None shows that the load-more finished instead of staying in its loading
        // state after the request failed.
        assertEquals(RefreshState.None, a.base_refresh.state)
    }

    /** J12: tee time of the chosen day, players, then a cart entry and the order screen. */
    @Test
    fun teeTimeBookingToCart() {
        d.start<GolfDetailActivity> { putExtra("id", "202") }
        d.tap("tv_match_join")
        d.tap("预订")
        // Index 1 of the time list is the slot expected to read 08:30, and that time must then
        // reach the cart entry.
        d.tap("time_recycler", 1)
        assertEquals("开球时间：08:30", d.text("tv_interval_time"))
        d.tap("bt_add")
        d.tap("tv_sure")
        assertTrue(d.top is OrderOperationActivity)
        // The checkout reply must contain the tee time with a leading space, as it follows the
        // date in the entry.
        assertTrue(checkout(d.top.intent.getStringExtra("cartid")).contains(" 08:30"))
    }

    /** J12: a tee time without specifications shows a blank title. */
    @Test
    fun teeTimeWithoutSpecificationsShowsABlankTitle() {
        val a = d.start<GolfDetailActivity> { putExtra("id", "202") }
        val delegate = GolfItemDelegate()
        // The delegate is used on its own, with the running detail screen as context, so the
        // binding can be checked without the screen's own data.
        val holder = delegate.onCreateViewHolder(a, FrameLayout(a))
        val product = ProductDetailResponce.DetailData.ProductComposite().apply { specifications = emptyList() }
        delegate.onBindViewHolder(holder, MatchItemData().apply { productList = listOf(product) })
        assertEquals("", holder.itemView.findViewById<TextView>(com.app.sportydy.R.id.tvTitle).text.toString())
    }
}
