/*
 * Books a hotel room through the backend, pays for it with the wallet from the hotel page of the
 * order list, then refunds it. The wallet balance is checked against the backend at each stage.
 * Leaving the pay screen once first checks that confirming the leave prompt returns to the order
 * list.
 */
package com.app.sportydy.orders

import com.app.sportydy.AppDriver
import com.app.sportydy.function.order.activity.MyOrderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** J26: hotel bookings are paid from their row through the pay screen (wallet), and refunded when paid. */
@RunWith(RobolectricTestRunner::class)
class HotelOrdersTest {
    private val backend = OrdersBackend()

    @Before
    fun start() { backend.start() }

    @After
    fun stop() = backend.stop()

    /**
     * Reads the wallet's remainAmount from the backend's account call.
     */
    private fun balance() = backend.call("POST", "api/pay/user/account").getAsJsonObject("result").get("remainAmount").asDouble

    @Test
    fun bookingIsPaidWithTheWalletAndRefunded() {
        // Formats the date n days from now as yyyy-MM-dd.
        val day = { n: Int -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(System.currentTimeMillis() + n * 86_400_000L)) }
        // Books one room for the single night from day 10 to day 11, before the screen opens.
        backend.call("POST", "api/ticket/hotel/booking/confirm", """{"hotelId":"502","roomId":"5021","checkInDate":"${day(10)}",
            "checkOutDate":"${day(11)}","numOfRooms":1,"contactName":"李明","contactMobile":"13800138000"}""")
        val before = balance()
        val app = AppDriver()
        app.start<MyOrderActivity> { putExtra("showPosition", 5) }
        app.tap("去支付")
        app.back()
        app.tap("确定离开")
        assertTrue(app.top is MyOrderActivity)
        app.tap("去支付")
        app.tap("balance_layout")
        app.tap("tv_pay_order")
        app.type("passwordEdt", "123456")
        app.tap("tv_view_order")
        assertEquals("已确认", app.text("tv_order_status"))
        // The wallet is expected to lose exactly 420 for this booking and to get it all back after
        // the refund; the 0.001 margin only absorbs double rounding.
        assertEquals(before - 420, balance(), 0.001)
        app.tap("申请退款")
        app.tap("确定")
        assertEquals("已退订", app.text("tv_order_status"))
        assertEquals(before, balance(), 0.001)
    }
}
