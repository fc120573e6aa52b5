/*
 * Tests paying one submitted order. setUp puts 4021 in the cart, submits it through the server to
 * get an order id, and opens the pay screen with that id. Paying from the wallet with the right
 * password completes the order. With a wrong password, or with Alipay, the order keeps status 101.
 * Order status and wallet balance are read back from the server after each attempt.
 */
package com.app.sportydy.shopping

import com.app.sportydy.AppDriver
import com.app.sportydy.function.order.activity.PayCompletedActivity
import com.app.sportydy.function.shopping.activity.ShopPayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J17: paying an order: wallet with the pay password; Alipay/WeChat stay unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ShopPayTest {
    private val app = AppDriver()
    private lateinit var orderId: String

    @Before
    fun setUp() {
        ShopSession.start()
        ShopSession.call("api/shop/cart/add", "goodsId=402&productId=4021&number=1")
        // Submits with cart id "0" and keeps the first of the returned order ids.
        orderId = ShopSession.call("api/shop/order/submit", "cartId=0").getAsJsonObject("data").getAsJsonArray("orderIds")[0].asString
        app.start<ShopPayActivity> { putStringArrayListExtra("orderIds", arrayListOf(orderId)) }
    }

    @After
    fun tearDown() = ShopSession.stop()

    private fun orderStatus() = ShopSession.call("api/shop/order/detail", "orderId=$orderId").getAsJsonObject("data").get("orderStatus").asInt

    /**
     * Picks the balance option, taps pay, then types the password. No further tap follows, so the
     * tests expect the typed password alone to decide the payment.
     */
    private fun payByWallet(password: String) {
        app.tap("balance_layout")
        app.tap("tv_pay_order")
        app.type("passwordEdt", password)
    }

    private fun balance() = ShopSession.call("api/pay/user/account").getAsJsonObject("result").get("remainAmount").asDouble

    @Test
    fun walletPaysTheOrder() {
        assertEquals("109.0", app.text("tv_all_price"))
        val before = balance()
        payByWallet("123456")
        assertTrue(app.top is PayCompletedActivity)
        assertEquals(201, orderStatus())
        // The balance must drop by the order's 109, compared with a 0.001 tolerance because it is
        // a double.
        assertEquals(before - 109, balance(), 0.001)
    }

    @Test
    fun wrongPayPasswordLeavesTheOrderUnpaid() {
        payByWallet("654321")
        assertEquals("支付密码错误", app.latestToast())
        assertTrue(app.top is ShopPayActivity)
        assertEquals(101, orderStatus())
    }

    @Test
    fun alipayIsLeftUnpaid() {
        app.tap("zhifubao_layout")
        app.tap("tv_pay_order")
        assertEquals("支付未完成", app.latestToast())
        assertTrue(app.top is ShopPayActivity)
        assertEquals(101, orderStatus())
    }
}
