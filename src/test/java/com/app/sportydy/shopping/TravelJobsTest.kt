/*
 * Drives the travel buying dialog that TravelDetailActivity opens for goods 301, always found by
 * its fragment tag "goBuy". One test chooses a product, a day from its price calendar and a count,
 * and reaches the order screen with a matching cart entry. Another checks that a picked day is not
 * kept for a product without dates. A third checks that the dialog does not come back when its
 * screen is recreated.
 */
package com.app.sportydy.shopping

import com.app.sportydy.AppDriver
import android.view.View
import com.app.sportydy.function.shopping.activity.OrderOperationActivity
import com.app.sportydy.function.shopping.activity.TravelDetailActivity
import com.app.sportydy.function.shopping.fragment.ChooseTravelProductDialog
import kotlinx.android.synthetic.main.layout_lvmama_product_style.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TravelJobsTest {
    private val d = AppDriver()

    private fun checkout(cartId: String?) = ShopSession.call("api/shop/cart/checkout", "cartId=$cartId").toString()

    @Before
    fun setUp() = ShopSession.start()

    @After
    fun tearDown() = ShopSession.stop()

    /** J11: product, day of the price calendar and count go into a cart entry, then the order screen. */
    @Test
    fun productDateCountToCart() {
        val a = d.start<TravelDetailActivity> { putExtra("id", "301") }
        d.tap("tv_must_buy")
        val dialog = a.supportFragmentManager.findFragmentByTag("goBuy") as ChooseTravelProductDialog
        d.tap("儿童")
        // Tapping 儿童 is expected to select product 3012.
        assertEquals(3012, dialog.productBean.data.productChoosed!!.id)
        // The day two days ahead is searched only inside the dialog's calendar view, so other text
        // with the same number elsewhere is not hit. Its parent cell is the view that gets
        // clicked.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        (d.find(day[Calendar.DAY_OF_MONTH].toString(), dialog.calendarView)!!.parent as View).performClick()
        d.settle()
        // The count starts at the dialog's least count, and bt_add must raise it by exactly one.
        val least = dialog.selectedCount
        d.tap("bt_add")
        assertEquals(least + 1, dialog.tv_count.text.toString().toInt())
        d.tap("tv_order")
        assertTrue(d.top is OrderOperationActivity)
        val entry = checkout(d.top.intent.getStringExtra("cartid"))
        // %tF formats the day as year-month-day, and that text must appear in the checkout entry.
        assertTrue(entry.contains("\"productId\":3012") && entry.contains(String.format("%tF", day)))
    }

    /** J11: a day picked for one product is not kept for a product without dates of its own. */
    @Test
    fun pickedDayStaysWithItsProduct() {
        val a = d.start<TravelDetailActivity> { putExtra("id", "301") }
        d.tap("tv_must_buy")
        val dialog = a.supportFragmentManager.findFragmentByTag("goBuy") as ChooseTravelProductDialog
        // Removing the calendar entry under key "3011" leaves that product without dates. A day
        // picked under 儿童 must then not count once 成人 is chosen, so ordering is refused with a
        // toast.
        dialog.productBean.data.calendarForProduct!!.data.remove("3011")
        d.tap("儿童")
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        (d.find(day[Calendar.DAY_OF_MONTH].toString(), dialog.calendarView)!!.parent as View).performClick()
        d.tap("成人")
        d.tap("tv_order")
        assertEquals("请选择日期", d.latestToast())
        assertTrue(d.top is TravelDetailActivity)
    }

    /** J11: the shown dialog, re-created with its screen (rotation, process restore), closes; buying opens it again. */
    @Test
    fun shownDialogClosesWhenRestored() {
        d.start<TravelDetailActivity> { putExtra("id", "301") }
        d.tap("tv_must_buy")
        // The last activity on the driver's stack is recreated as on rotation. After settle the
        // top is a new instance, which is why the activity is fetched again before looking up the
        // dialog.
        d.stack.last().recreate()
        d.settle()
        val a = d.top as TravelDetailActivity
        assertNull(a.supportFragmentManager.findFragmentByTag("goBuy"))
        d.tap("tv_must_buy")
        assertNotNull(a.supportFragmentManager.findFragmentByTag("goBuy"))
    }
}
