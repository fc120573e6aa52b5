/*
 * Drives match sign-up from the match detail through the contestant form and the order page with a
 * coupon to the payment screen. Other tests check the refusal for a match whose sign-up has not
 * started and for a form with no name. ShopSession signs in the seeded user before each test, and
 * the form's name field is expected to be filled from that user. The tall screen qualifier applies
 * to every test in the class.
 */
package com.app.sportydy.shopping

import android.widget.FrameLayout
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.adapter.delegate.MatchItemDelegate
import com.app.sportydy.function.shopping.bean.MatchItemData
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.app.sportydy.AppDriver
import com.app.sportydy.function.shopping.activity.MatchDetailActivity
import com.app.sportydy.function.shopping.activity.MatchInfoConfirmActivity
import com.app.sportydy.function.shopping.activity.MatchOrderFillingActivity
import com.app.sportydy.function.shopping.activity.ShopPayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J9: match detail -> contestant form -> order page with coupon -> payment screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class MatchSignUpTest {
    private val app = AppDriver()

    @Before
    fun setUp() = ShopSession.start()

    @After
    fun tearDown() = ShopSession.stop()

    @Test
    fun signUpPaysTheCouponPrice() {
        app.start<MatchDetailActivity> { putExtra("id", "101") }
        app.tap("报名")
        assertTrue(app.top is MatchInfoConfirmActivity)
        assertEquals("李明", app.text("et_user_name"))
        app.tap("tv_to_pay")
        assertTrue(app.top is MatchOrderFillingActivity)
        // Without a coupon, match 101 costs 180.0. The first coupon in the list brings it to
        // 165.0, which is 15 off, and the payment screen shows that same total for exactly one
        // order id.
        assertEquals("180.0", app.text("tv_pay_price"))
        app.tap("item_coupon_layout")
        app.tap("list_coupon", 0)
        app.tap("tv_confirm")
        assertEquals("165.0", app.text("tv_pay_price"))
        app.tap("tv_to_pay")
        val pay = app.top as ShopPayActivity
        assertEquals(1, pay.intent.getStringArrayListExtra("orderIds")!!.size)
        assertEquals("165.0", app.text("tv_all_price"))
    }

    @Test
    fun signUpWaitsForTheApplyStart() {
        // For match 102, tapping 报名 is expected to show only a toast and leave the detail screen
        // on top.
        app.start<MatchDetailActivity> { putExtra("id", "102") }
        app.tap("报名")
        assertEquals("报名未开始！", app.latestToast())
        assertTrue(app.top is MatchDetailActivity)
    }

    @Test
    fun formNeedsTheContestantName() {
        // The form is opened directly with product, goods and price extras, without going through
        // the detail screen.
        app.start<MatchInfoConfirmActivity> {
            putExtra("proId", "1011"); putExtra("goodId", "101"); putExtra("price", "200.0")
        }
        // Clearing the prefilled name must stop the next step with a toast.
        app.type("et_user_name", "")
        app.tap("tv_to_pay")
        assertEquals("请输入参赛人姓名！", app.latestToast())
        assertTrue(app.top is MatchInfoConfirmActivity)
    }

    /** J9: a sign-up entry without specifications shows a blank name. */
    @Test
    fun entryWithoutSpecificationsShowsABlankName() {
        val a = app.start<MatchDetailActivity> { putExtra("id", "101") }
        val delegate = MatchItemDelegate()
        // The delegate is bound on its own, on a holder built with the detail screen as context,
        // to a product whose specifications list is empty.
        val holder = delegate.onCreateViewHolder(a, FrameLayout(a))
        val product = ProductDetailResponce.DetailData.ProductComposite().apply { specifications = emptyList() }
        delegate.onBindViewHolder(holder, MatchItemData().apply { productList = listOf(product) })
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.tv_match_name).text.toString())
    }
}
