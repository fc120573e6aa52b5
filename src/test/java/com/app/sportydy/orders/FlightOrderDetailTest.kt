/*
 * Exercises the flight order detail screen against a fresh OrdersBackend. It covers an unpaid
 * order's trip length, payment countdown, order number copy, cancel and delete, and the reload
 * when the countdown ends. It also covers a new intent, a refund that needs a reason, a change to
 * another flight and an invoice request. Each test creates its orders through the backend first
 * and opens the screen through open with the order's outOrderNo. The buttons helper returns the
 * operation button labels in layout order.
 */
package com.app.sportydy.orders

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.app.sportydy.AppDriver
import com.app.sportydy.R
import com.app.sportydy.function.order.activity.ChangeFlightActivity
import com.app.sportydy.function.order.activity.FlightOrderDetailsActivity
import com.app.sportydy.utils.ClipboardUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J27: a flight order's detail - duration, countdown, copy, cancel, delete, refund (reason required), change, invoice. */
@RunWith(RobolectricTestRunner::class)
class FlightOrderDetailTest {
    private val backend = OrdersBackend()

    @Before
    fun start() { backend.start() }

    @After
    fun stop() = backend.stop()

    private fun buttons(app: AppDriver): List<String> {
        val layout = app.top.findViewById<LinearLayout>(R.id.operation_layout)
        return (0 until layout.childCount).map { layout.getChildAt(it).findViewById<TextView>(R.id.tv_operation).text.toString() }
    }

    /**
     * Opens the detail screen; the extra is named orderId but carries the outOrderNo string.
     */
    private fun open(app: AppDriver, outOrderNo: String) =
        app.start<FlightOrderDetailsActivity> { putExtra("orderId", outOrderNo) }

    @Test
    fun unpaidOrderCountsDownIsCopiedCancelledAndDeleted() {
        val order = backend.bookFlight()
        val no = order.get("outOrderNo").asString
        val app = AppDriver()
        open(app, no)
        assertEquals("待付款", app.text("tv_order_status"))
        assertEquals("2小时15分", app.text("tv_interval_time"))
        // The countdown is read a moment after opening, so either 30 or 29 minutes may be left; on
        // failure the message is the text itself.
        assertTrue(app.text("tv_order_time"), Regex("剩余00小时(29|30)分\\d\\d秒关闭").matches(app.text("tv_order_time")))
        assertEquals(listOf("取消订单", "去支付"), buttons(app))

        app.tap("tv_order_copy")
        // The copy button puts the order number on the clipboard and shows a toast.
        assertEquals(no, ClipboardUtils.getClipText())
        assertEquals("已复制订单号到剪切板！", app.latestToast())

        app.tap("取消订单")
        app.tap("确定")
        assertEquals("已关闭", app.text("tv_order_status"))
        assertEquals(listOf("删除订单"), buttons(app))
        // The backend records the cancelled order with status 31.
        assertEquals(31, backend.order(no).get("orderStatus").asInt)

        // The detail activity is kept so its views can be checked after it closes.
        val detail = app.top
        app.tap("删除订单")
        app.tap("确定")
        // closed without loading the deleted order again (which ended in "订单不存在"): its content still shows
        assertTrue(generateSequence(detail.findViewById<android.view.View>(R.id.base_layout)) { it.parent as? android.view.View }
            .all { it.visibility == android.view.View.VISIBLE })
        // No activity is left on the stack, and the backend no longer lists the order.
        assertTrue(app.stack.isEmpty() && backend.flightOrders().none { it.get("outOrderNo").asString == no })
    }

    /** When the countdown runs out the detail asks the server again, which has the order's real state. */
    @Test
    fun countdownExpiryReloadsTheOrder() {
        val order = backend.bookFlight()
        val app = AppDriver()
        open(app, order.get("outOrderNo").asString)
        // Pays through the backend, not through the screen, so the screen still shows 待付款 until it
        // asks the server again.
        backend.call("POST", "api/pay/mobile/createOrder", "userId=1&orderIds=${order.get("mergeOutOrderNo").asString}" +
                "&password=123456&amount=${order.get("payAmount").asString}&orderType=2&method=wallet", form = true)
        assertEquals("待付款", app.text("tv_order_status"))
        // Advances the clock by 31 minutes, past the countdown of about 30 minutes, so its expiry
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        app.settle()
        assertEquals("出票成功", app.text("tv_order_status"))
        // A ticketed order also shows the invoice entry.
        assertEquals(android.view.View.VISIBLE, app.top.findViewById<android.view.View>(R.id.invoice_layout).visibility)
    }

    @Test
    fun aNewIntentShowsItsOrder() {
        val app = AppDriver()
        open(app, backend.bookFlight().get("outOrderNo").asString)
        // Delivers a new intent for a different, ticketed order to the detail already open, and
        // that same activity must switch to the new order.
        app.stack.last().newIntent(android.content.Intent(app.top, FlightOrderDetailsActivity::class.java)
            .putExtra("orderId", backend.ticketedFlight().get("outOrderNo").asString))
        app.settle()
        assertEquals("出票成功", app.text("tv_order_status"))
    }

    @Test
    fun refundNeedsAReasonThenShowsItsDetail() {
        val ticketed = backend.ticketedFlight()
        val app = AppDriver()
        open(app, ticketed.get("outOrderNo").asString)
        app.tap("退票")
        // Submitting without a reason is refused with a toast, and the backend's refundStatus
        // stays 0.
        app.tap("提交申请")
        assertEquals("请选择退票原因", app.latestToast())
        assertEquals(0, backend.order(ticketed.get("outOrderNo").asString).get("refundStatus").asInt)

        app.tap("tv_refund_reason")
        app.tap("航班延误或取消")
        app.tap("确定")
        app.tap("提交申请")
        // After the request the app is back on the order detail, which now shows the refund.
        assertEquals("FlightOrderDetailsActivity", app.top.javaClass.simpleName)
        assertEquals("退票成功", app.text("tv_refund_status"))
        app.tap("退票详情")
        assertEquals("退票成功", app.text("tv_refund_status"))
        assertTrue(app.text("tv_refund_reason").contains("航班延误或取消"))
    }

    @Test
    fun changeIsAskedForOnAnotherFlightAtTheListedPrice() {
        val ticketed = backend.ticketedFlight()
        val app = AppDriver()
        app.start<ChangeFlightActivity> {
            // Departure one day from now, in milliseconds.
            putExtra("departureTime", System.currentTimeMillis() + 86_400_000L)
            putExtra("outOrderNo", ticketed.get("outOrderNo").asString)
            putExtra("mSelectType", 1)
        }
        // The price listed before any flight is picked, compared at the end with what the backend
        // records for the change.
        val listed = app.text("price")
        app.tap("base_recycler", 0)
        app.tap("确定")
        val order = backend.order(ticketed.get("outOrderNo").asString)
        // The backend records the change request with status 20, the picked flight CA1501 and the
        // listed price.
        assertEquals(20, order.get("changeStatus").asInt)
        assertEquals("CA1501", order.getAsJsonObject("change").get("flightNo").asString)
        assertEquals("¥ 50.0", listed)
        assertEquals(50.0, order.getAsJsonObject("change").get("payPrice").asDouble, 0.0)
    }

    @Test
    fun invoiceIsAskedForAndShownAsIssuing() {
        val ticketed = backend.ticketedFlight()
        val app = AppDriver()
        open(app, ticketed.get("outOrderNo").asString)
        // A ticketed order with no invoice offers one.
        assertEquals("去开票", app.text("tv_invoice_status"))
        app.tap("invoice_layout")
        app.type("et_company_name", "测试科技有限公司")
        app.type("et_user_email", "bill@example.com")
        // Only company name and email are filled in before submitting.
        app.tap("提交")
        assertEquals("开票中", app.text("tv_invoice_status"))
    }
}
