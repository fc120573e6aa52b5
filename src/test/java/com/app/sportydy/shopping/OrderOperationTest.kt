/*
 * Tests the order confirmation screen for the checked cart goods: the default address, the coupon
 * dialog, and submitting to the payment screen. After submission the server's cart must be empty.
 * A second test binds one address row and one goods row twice, each time to a different item, and
 * checks that no text is left from the first item. ShopSession starts the server and signs in
 * before each test.
 */
package com.app.sportydy.shopping

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.adapter.AddressListAdapter
import com.app.sportydy.function.shopping.adapter.provider.OperationGoodsProvider
import com.app.sportydy.function.shopping.bean.AddressResponce
import com.app.sportydy.function.shopping.bean.CartListGoodBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder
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
        // One unit of product 4011 goes into the cart on the server first, so the order screen
        // opened with cart id "0" has goods to show.
        ShopSession.call("api/shop/cart/add", "goodsId=401&productId=4011&number=1")
        app.start<OrderOperationActivity> { putExtra("cartid", "0") }
        assertEquals("李明", app.text("tv_address_name"))
        assertEquals("799.00", app.text("tv_pay_price"))
        app.tap("ll_discounts")
        assertEquals("全场满200减20", app.text("item_coupon_name_tv"))
        app.tap("list_coupon", 0)
        app.tap("tv_confirm")
        // The coupon lowers 799.00 by 20 to 779.00. The payment screen formats the same amount as
        // 779.0.
        assertEquals("779.00", app.text("tv_pay_price"))
        app.tap("tv_pay_order")
        assertTrue(app.top is ShopPayActivity)
        assertEquals("779.0", app.text("tv_all_price"))
        // The cart's brand groups are read back from the server to show that the submitted goods
        // have left the cart.
        val cart = ShopSession.call("api/shop/cart/index").getAsJsonObject("data").getAsJsonArray("brandCartgoods")
        assertEquals(0, cart.size())
    }

    /** J16: an address row and a goods row bound again to another item (as recycled rows) show that item's own text. */
    @Test
    fun reboundRowsShowTheirOwnItem() {
        val a = app.start<OrderOperationActivity> { putExtra("cartid", "0") }
        val addresses = AddressListAdapter().apply {
            setNewInstance(listOf("上海市 浦东新区", "上海市浦东新区世纪大道100号").map { AddressResponce.Data().apply { detailedAddress = it } }.toMutableList())
        }
        val list = RecyclerView(a).apply { layoutManager = LinearLayoutManager(a); adapter = addresses }
        // One holder of view type 0 is bound to position 0 and then to position 1, the way a
        // recycled row would be. The second address must then fill the short line and leave the
        // long line empty.
        val row = addresses.createViewHolder(list, 0)
        addresses.bindViewHolder(row, 0)
        addresses.bindViewHolder(row, 1)
        assertEquals("上海市浦东新区世纪大道100号", row.getView<TextView>(R.id.short_address_tiv).text.toString())
        assertEquals("", row.getView<TextView>(R.id.long_address_tiv).text.toString())
        val goods = BaseViewHolder(LayoutInflater.from(a).inflate(R.layout.shop_operation_goods_item, null))
        OperationGoodsProvider().run {
            // A dated goods row is followed by an undated one, so the appointment text must be
            // cleared instead of keeping the first date.
            convert(goods, CartListGoodBean().apply { scheduledDate = "2026-12-20" })
            convert(goods, CartListGoodBean())
        }
        assertEquals("", goods.getView<TextView>(R.id.tv_appointment).text.toString())
    }
}
