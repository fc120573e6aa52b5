package com.app.sportydy.shopping

import com.app.sportydy.AppDriver
import com.app.sportydy.function.shopping.activity.OrderOperationActivity
import com.app.sportydy.function.shopping.activity.ShopPayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J16: order confirmation of the checked cart goods: address, coupon, submit -> payment. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class OrderOperationTest {
    private val app = AppDriver()

    @Before
    fun setUp() = ShopSession.start()

    @After
    fun tearDown() = ShopSession.stop()

    @Test
    fun couponLowersThePriceAndSubmitOpensPayment() {
        ShopSession.call("api/shop/cart/add", "goodsId=401&productId=4011&number=1")
        app.start<OrderOperationActivity> { putExtra("cartid", "0") }
        assertEquals("李明", app.text("tv_address_name"))
        assertEquals("799.00", app.text("tv_pay_price"))
        app.tap("ll_discounts")
        assertEquals("全场满200减20", app.text("item_coupon_name_tv"))
        app.tap("list_coupon", 0)
        app.tap("tv_confirm")
        assertEquals("779.00", app.text("tv_pay_price"))
        app.tap("tv_pay_order")
        assertTrue(app.top is ShopPayActivity)
        assertEquals("779.0", app.text("tv_all_price"))
        val cart = ShopSession.call("api/shop/cart/index").getAsJsonObject("data").getAsJsonArray("brandCartgoods")
        assertEquals(0, cart.size())
    }
}
