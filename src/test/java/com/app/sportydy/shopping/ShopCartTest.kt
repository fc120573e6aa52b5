/*
 * Tests the cart screen with two entries put in through the server before ShopCartActivity starts:
 * 4011 ×1 and 4021 ×2. Rows form a flat node list in which a brand header comes before its goods.
 * tapIn clicks a view inside one row and then settles, so totals and rows are read after the
 * screen has updated.
 */
package com.app.sportydy.shopping

import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.AppDriver
import com.app.sportydy.function.shopping.activity.OrderOperationActivity
import com.app.sportydy.function.shopping.activity.ShopCartActivity
import com.app.sportydy.function.shopping.bean.BrandCartgoodsBean
import com.app.sportydy.function.shopping.bean.CartListGoodBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J15: the cart (the tab's fragment, here on its own screen) lists goods by brand; check, delete, check out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class ShopCartTest {
    private val app = AppDriver()

    @Before
    fun setUp() {
        ShopSession.start()
        ShopSession.call("api/shop/cart/add", "goodsId=401&productId=4011&number=1")
        ShopSession.call("api/shop/cart/add", "goodsId=402&productId=4021&number=2")
        app.start<ShopCartActivity>()
    }

    @After
    fun tearDown() = ShopSession.stop()

    private fun rows() = (app.find("base_recycler") as RecyclerView)

    /**
     * The view is looked up inside the row's item view, so the row has to be laid out, or the !!
     * throws.
     */
    private fun tapIn(row: Int, id: String) {
        app.find(id, rows().findViewHolderForAdapterPosition(row)!!.itemView)!!.performClick()
        app.settle()
    }

    @Test
    fun cartListsByBrandAndChecksOut() {
        val nodes = (rows().adapter as com.app.sportydy.function.shopping.adapter.ShopCartAdapter).data
        assertTrue(nodes[0] is BrandCartgoodsBean && nodes[1] is CartListGoodBean && nodes[2] is CartListGoodBean)
        // With everything checked, the total is 1017.00 = 799.00 + 2 × 109.00. Deleting row 2,
        // product 4021, leaves the header and one good, and 799.00.
        assertEquals("1017.00", app.text("tv_all_price"))
        tapIn(2, "iv_del_good")
        assertEquals(2, rows().adapter!!.itemCount)
        assertEquals("799.00", app.text("tv_all_price"))
        app.tap("tv_pay_all")
        assertTrue(app.top is OrderOperationActivity)
        // The cart changes on the server while the order screen is on top, so going back has to
        // reload the cart to show three rows again.
        ShopSession.call("api/shop/cart/add", "goodsId=402&productId=4022&number=1")
        app.back()
        assertEquals(3, rows().adapter!!.itemCount)
    }

    @Test
    fun checkedGoodsMakeTheTotal() {
        // Unchecking row 1 (4011) leaves 218.00 = 2 × 109.00. The first tap on tv_all checks
        // everything and the second unchecks it, and paying with nothing checked only shows a
        // toast.
        tapIn(1, "cb_select_good")
        assertEquals("218.00", app.text("tv_all_price"))
        app.tap("tv_all")
        assertEquals("1017.00", app.text("tv_all_price"))
        app.tap("tv_all")
        assertEquals("0.00", app.text("tv_all_price"))
        app.tap("tv_pay_all")
        assertEquals("请选择商品", app.latestToast())
    }
}
