package com.app.sportydy.shopping

import com.app.sportydy.function.shopping.adapter.ProductStyleInnerAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.AppDriver
import com.app.sportydy.function.home.activity.H5ConversationActivity
import com.app.sportydy.function.shopping.activity.GolfDetailActivity
import com.app.sportydy.function.shopping.activity.MatchDetailActivity
import com.app.sportydy.function.shopping.activity.OrderOperationActivity
import com.app.sportydy.function.shopping.activity.ProductDetailActivity
import com.app.sportydy.function.shopping.activity.TravelDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {
    private val d = AppDriver()

    private fun checkout(cartId: String?) = ShopSession.call("api/shop/cart/checkout", "cartId=$cartId").toString()

    @Before
    fun setUp() = ShopSession.start()

    @After
    fun tearDown() = ShopSession.stop()

    private fun shoes(): ProductDetailActivity = d.start { putExtra("id", "401") }

    /** J9-J12: each row of the four detail lists spans the list; the list's own titles stay shown (the bar's title fades). */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    fun detailRowsSpanTheList() {
        val screens = listOf(GolfDetailActivity::class.java to "201", MatchDetailActivity::class.java to "101",
            TravelDetailActivity::class.java to "301", ProductDetailActivity::class.java to "401")
        for ((screen, id) in screens) {
            val list = d.start(Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id))
                .findViewById<RecyclerView>(R.id.recycler_detail)
            assertTrue(list.childCount > 3)
            for (row in (0 until list.childCount).map(list::getChildAt)) {
                assertEquals(list.width, row.width)
                row.findViewById<TextView>(R.id.tv_title)?.let { assertEquals(255, Color.alpha(it.currentTextColor)) }
            }
        }
    }

    /** J9-J12: the four detail lists are told of each row as it is inserted, never of rows they do not hold yet (101: attributes and clauses). */
    @Test
    fun detailListsAreToldOfTheRowsTheyGet() {
        val screens = listOf(GolfDetailActivity::class.java to "201", MatchDetailActivity::class.java to "101",
            TravelDetailActivity::class.java to "301", ProductDetailActivity::class.java to "101")
        for ((screen, id) in screens) {
            val c = Robolectric.buildActivity(screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)).create()
            val adapter = c.get().findViewById<RecyclerView>(R.id.recycler_detail).adapter!!
            val notices = ArrayList<String>()
            var known = adapter.itemCount
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeChanged(start: Int, count: Int) { if (start + count > known) notices.add("changed $start+$count of $known") }
                override fun onItemRangeInserted(start: Int, count: Int) { if (start > known) notices.add("inserted at $start of $known"); known += count }
            })
            c.start().postCreate(null).resume().visible()
            d.settle()
            assertEquals("$screen", listOf<String>(), notices)
            assertTrue(known > 5)
            assertEquals(adapter.itemCount, known)
        }
    }

    /** J10: spec and count in the dialog, then "buy now" puts a cart entry and opens the order screen. */
    @Test
    fun buyNowWithChosenSpec() {
        shoes()
        d.tap("bt_buy")
        d.tap("42")
        assertEquals("库存50件", d.text("tv_stock_num"))
        d.tap("bt_add")
        d.tap("tv_sure")
        assertTrue(d.top is OrderOperationActivity)
        val entry = checkout(d.top.intent.getStringExtra("cartid"))
        assertTrue(entry.contains("\"productId\":4012") && entry.contains("\"number\":2"))
    }

    /** J10: a date set on the goods row after buying only shows on the row; it orders nothing again. */
    @Test
    @Config(qualifiers = "w400dp-h2400dp")
    fun dateOnTheGoodsRowOrdersNothing() {
        d.start<ProductDetailActivity> { putExtra("id", "301") }
        val today = Calendar.getInstance()[Calendar.DAY_OF_MONTH].toString()
        d.tap("bt_buy")
        d.tap("儿童")
        d.tap("tv_sure")
        (d.find(today)!!.parent as View).performClick()
        d.settle()
        assertTrue(d.top is OrderOperationActivity)
        d.back()
        d.tap("choosedTimeLayout")
        (d.find(today)!!.parent as View).performClick()
        d.settle()
        assertTrue(d.top is ProductDetailActivity)
    }

    /** J10: 加入购物车 of equipment goods puts the chosen product in the cart; J29: the brand's 客服 opens its service page. */
    @Test
    fun addToCartAndBrandService() {
        val a = shoes()
        d.tap("bt_add_cart")
        d.tap("42")
        d.tap("tv_sure")
        assertTrue(ShopSession.call("api/shop/cart/index").toString().contains("\"productId\":4012"))
        shadowOf(a.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        d.tap("bt_service")
        assertTrue(d.top is H5ConversationActivity)
    }

    /** J30: the share sheet sends the goods page link to the chosen platform. */
    @Test
    fun shareGoodsPage() {
        val a = shoes()
        d.tap("iv_share")
        (d.find("微信好友") as TextView).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals("分享给微信好友", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("id=401"))
    }

    /** J10: a value row bound again to another value (as a recycled row) leaves the chosen value chosen. */
    @Test
    fun reboundSpecRowKeepsTheChoice() {
        shoes()
        d.tap("bt_buy")
        d.tap("41")
        val inner = d.find("inner_recycler") as RecyclerView
        val adapter = inner.adapter as ProductStyleInnerAdapter
        adapter.bindViewHolder(inner.findViewHolderForAdapterPosition(0) as BaseViewHolder, 1)
        assertEquals(listOf(true, false), adapter.data.map { it.choosed })
    }
}
