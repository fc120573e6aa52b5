/*
 * Checks the coupon manager's two pages against a fresh OrdersBackend: usable coupons on page 0
 * and unusable ones on page 1. It then follows a usable coupon to its goods. The coupons helper
 * selects a page, settles, and reads the names from that page's adapter, so every check goes
 * through the list the screen holds. A second test runs a coupon page against PagedServer to check
 * that a failed load more is asked for again.
 */
package com.app.sportydy.orders

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.sportydy.AppDriver
import com.app.sportydy.PagedServer
import com.app.sportydy.R
import com.app.sportydy.function.home.activity.CouponManageActivity
import com.app.sportydy.function.home.bean.CouponListData
import com.app.sportydy.function.home.fragment.CouponItemFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J18: the coupon screen splits the user's coupons into usable and unusable, and a coupon lists its goods. */
@RunWith(RobolectricTestRunner::class)
class CouponsTest {
    private val backend = OrdersBackend()

    @Before
    fun start() { backend.start() }

    @After
    fun stop() = backend.stop()

    @Suppress("UNCHECKED_CAST")
    private fun coupons(app: AppDriver, page: Int): List<String> {
        val pager = app.top.findViewById<ViewPager>(R.id.pager_coupon)
        pager.currentItem = page
        app.settle()
        val fragment = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(page)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.base_recycler)
        return (list.adapter as BaseQuickAdapter<CouponListData.DataBean, *>).data.map { it.name }
    }

    @Test
    fun usableAndUnusableCouponsAreSplitAndACouponShowsItsGoods() {
        val app = AppDriver()
        app.start<CouponManageActivity>()
        val usable = coupons(app, 0)
        // Four coupons are usable, and the new-user coupon is not among them.
        assertEquals(4, usable.size)
        assertTrue("全场满200减20" in usable && "新人券" !in usable)
        assertEquals(listOf("新人券"), coupons(app, 1))

        // Returns to page 0 so the 去使用 tapped next belongs to a usable coupon.
        coupons(app, 0)
        app.tap("去使用")
        assertEquals("CouponGoodListActivity", app.top.javaClass.simpleName)
        // The goods list on CouponGoodListActivity is expected to have been filled from the
        // backend.
        val goods = app.top.findViewById<RecyclerView>(R.id.base_recycler).adapter as BaseQuickAdapter<*, *>
        assertTrue(goods.data.isNotEmpty())
    }

    /** A failed load more ends its loading, and the next asks for the same page again. */
    @Test
    fun aFailedLoadMoreIsAskedForAgain() = assertEquals(18, PagedServer().rowsAfterLoadingMoreTwice(CouponItemFragment.newInstance(1)))
}
