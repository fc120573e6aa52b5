/*
 * Creates a flight change for a ticketed order through OrdersBackend, then opens its detail
 * screen. It checks the status text, progress steps and times, then pays with the wallet and
 * checks them again. The steps helper reads the tv_title of each row in progress_layout in order,
 * so the lists compared are the steps as shown. The backend is started fresh before each test and
 * stopped after it.
 */
package com.app.sportydy.orders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.app.sportydy.AppDriver
import com.app.sportydy.R
import com.app.sportydy.function.order.activity.FlightChangeDetailActivity
import com.app.sportydy.function.ticket.bean.PassengerListBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28: a change waiting for payment shows its status and steps, and is paid with the wallet. */
@RunWith(RobolectricTestRunner::class)
class FlightChangeDetailTest {
    private val backend = OrdersBackend()

    @Before
    fun start() { backend.start() }

    @After
    fun stop() = backend.stop()

    private fun steps(app: AppDriver): List<String> {
        val layout = app.top.findViewById<LinearLayout>(R.id.progress_layout)
        return (0 until layout.childCount).map { layout.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
    }

    @Test
    fun changeToPayIsPaidWithTheWallet() {
        val ticketed = backend.ticketedFlight()
        // Asks for the change to MU5102 on the ticketed flight's own date, through the backend as
        // another device would, before the screen opens.
        backend.call("POST", "api/ticket/flight/change/create",
            """{"outOrderNo":"${ticketed.get("outOrderNo").asString}","flightNo":"MU5102","depDate":"${ticketed.get("depDate").asString}","reason":1}""")
        val app = AppDriver()
        app.start<FlightChangeDetailActivity> {
            putExtra("orderId", ticketed.get("id").asInt)
            // The one passenger passed in supplies the name shown in tv_change_info.
            putParcelableArrayListExtra("passengers", arrayListOf(PassengerListBean().apply { name = "李明"; identityType = 1 }))
        }
        assertEquals("改签待支付", app.text("tv_change_status"))
        assertEquals("乘机人 李明的机票改签待支付", app.text("tv_change_info"))
        assertEquals(View.VISIBLE, app.top.findViewById<View>(R.id.bottom_layout).visibility)
        // Before payment only the submission step is listed, and the bottom pay bar is visible.
        assertEquals(listOf("提交申请"), steps(app))
        // The departure and arrival shown are those of the new flight.
        assertEquals("13:00", app.text("tv_start_time"))
        assertEquals("15:10", app.text("tv_end_time"))

        app.tap("tv_next")
        app.tap("确认支付")
        // Typing the wallet password completes the payment, and the screen is expected to show the
        // paid state with no further taps.
        app.type("passwordEdt", "123456")
        assertEquals("改签成功", app.text("tv_change_status"))
        assertEquals(listOf("提交申请", "用户支付时间", "改签成功"), steps(app))
        // Once paid, the bottom pay bar is hidden.
        assertEquals(View.GONE, app.top.findViewById<View>(R.id.bottom_layout).visibility)
    }
}
