/*
 * Checks the flight page of the order list against a fresh OrdersBackend. Rows show their status
 * and the buttons that status allows, and cancel and delete act on both the row and the backend. A
 * failed load more is asked for again, and an opening value selects a pager page.
 * statusDecidesTheButtons puts FlightOrderAdapter alone in a bare activity and checks one row per
 * combination of order, refund and change status. The row helper returns a row's status text and
 * its button labels in order, and the row's view holder must already exist.
 */
package com.app.sportydy.orders

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.sportydy.AppDriver
import com.app.sportydy.R
import com.app.sportydy.function.order.activity.MyOrderActivity
import com.app.sportydy.function.order.adapter.FlightOrderAdapter
import com.app.sportydy.function.order.bean.FlightOrderListData
import com.app.sportydy.function.order.fragment.FlightOrderFragment
import com.app.sportydy.server.SportyServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J26: the orders screen lists flight orders with the buttons their status allows; cancel and delete work. */
@RunWith(RobolectricTestRunner::class)
class FlightOrdersTest {
    private val backend = OrdersBackend()

    @Before
    fun start() { backend.start() }

    @After
    fun stop() = backend.stop()

    private fun row(list: RecyclerView, position: Int): Pair<String, List<String>> {
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        val buttons = item.findViewById<LinearLayout>(R.id.ll_operation)
        return item.findViewById<TextView>(R.id.tv_status).text.toString() to
                (0 until buttons.childCount).map { buttons.getChildAt(it).findViewById<TextView>(R.id.tv_operation).text.toString() }
    }

    @Test
    fun flightOrdersShowTheirButtonsAndCanBeCancelledAndDeleted() {
        backend.ticketedFlight()
        val unpaid = backend.bookFlight()
        val app = AppDriver()
        // showPosition 6 opens the pager on page 6, which holds the flight orders fragment.
        app.start<MyOrderActivity> { putExtra("showPosition", 6) }
        val pager = app.top.findViewById<ViewPager>(R.id.pager_order)
        val fragment = (pager.adapter as FragmentPagerAdapter).getItem(6) as FlightOrderFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.base_recycler)
        // The unpaid order, booked last, is listed first, ahead of the ticketed one.
        assertEquals(unpaid.get("outOrderNo").asString, fragment.adapter.data[0].outOrderNo)
        assertEquals("待付款" to listOf("去支付", "取消订单"), row(list, 0))
        assertEquals("出票成功" to listOf("删除订单", "退改签"), row(list, 1))

        // Only the unpaid row has 取消订单, so this tap acts on row 0.
        app.tap("取消订单")
        app.tap("确定")
        assertEquals("已关闭" to listOf("删除订单"), row(list, 0))
        // Deleting the closed order leaves the ticketed one first, and its number is read before
        // it is deleted in turn.
        app.tap("删除订单")
        app.tap("确定")
        val no = unpaid.get("outOrderNo").asString
        val ticketed = fragment.adapter.data[0].outOrderNo
        app.tap("删除订单")
        app.tap("确定")
        // Both orders must be gone from the adapter and from the backend's list.
        assertTrue(listOf(no, ticketed).all { n -> fragment.adapter.data.none { it.outOrderNo == n } && backend.flightOrders().none { it.get("outOrderNo").asString == n } })
    }

    /** 12 orders, 10 a page: a failed load more is asked for again, so no order is skipped. */
    @Test
    fun aFailedLoadMoreSkipsNoPage() {
        // Eleven more unpaid orders on days 10 to 20 ahead, so the list runs past its first page.
        repeat(11) { backend.bookFlight(10 + it) }
        val app = AppDriver()
        app.start<MyOrderActivity> { putExtra("showPosition", 6) }
        val fragment = (app.top.findViewById<ViewPager>(R.id.pager_order).adapter as FragmentPagerAdapter).getItem(6) as FlightOrderFragment
        val refresh = fragment.requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)
        System.setProperty("sportydy.api.root", "http://127.0.0.1:1/") // no server there: the load more fails
        refresh.autoLoadMore()
        app.settle()
        System.setProperty("sportydy.api.root", SportyServer.url())
        // With the server back, the second load more must fetch the page that failed, so nothing
        // is skipped.
        refresh.autoLoadMore()
        app.settle()
        // Every order the backend lists on its page of up to 50 must now be in the adapter.
        assertEquals(backend.flightOrders().size, fragment.adapter.data.size)
    }

    @Test
    fun severalUnpaidOrdersOpenTheUnpaidTab() {
        val app = AppDriver()
        // The test expects showPosition 8 to select page 1 of the pager.
        app.start<MyOrderActivity> { putExtra("showPosition", 8) }
        assertEquals(1, app.top.findViewById<ViewPager>(R.id.pager_order).currentItem)
    }

    /** FlightOrderAdapter's rule: order, refund and change status decide the status text and the buttons. */
    @Test
    fun statusDecidesTheButtons() {
        // A plain activity hosts the list, so only the adapter's binding is tested, apart from the
        // order screen.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list, android.view.ViewGroup.LayoutParams(-1, -1))
        val adapter = FlightOrderAdapter()
        list.adapter = adapter
        // Each case pairs an {orderStatus, refundStatus, changeStatus} triple with the expected
        // text and buttons. For example, order 30 with change 30 shows 有退改 with 退改签 before 删除订单,
        // while refund 10 leaves no buttons at all.
        val cases = listOf(
            intArrayOf(10, 0, 0) to ("待付款" to listOf("去支付", "取消订单")),
            intArrayOf(20, 0, 0) to ("处理中" to listOf()),
            intArrayOf(30, 0, 0) to ("出票成功" to listOf("删除订单", "退改签")),
            intArrayOf(30, 0, 30) to ("有退改" to listOf("退改签", "删除订单")),
            intArrayOf(30, 40, 0) to ("有退改" to listOf("退改签")),
            intArrayOf(30, 10, 0) to ("有退改" to listOf()),
            intArrayOf(31, 0, 0) to ("已关闭" to listOf("删除订单"))
        )
        adapter.setList(cases.map { (s, _) ->
            FlightOrderListData.ResultBean().apply { orderStatus = s[0]; refundStatus = s[1]; changeStatus = s[2] }
        })
        // A 20000-pixel height lays out all seven rows at once, so every view holder exists when
        // row looks it up.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 20000)
        cases.forEachIndexed { i, (_, expected) -> assertEquals(expected, row(list, i)) }
    }
}
