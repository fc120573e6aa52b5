/*
 * Drives the mall category screen and the brand shop screen under Robolectric against a local
 * SportyServer, through the AppDriver helper. Each test starts its own server and stops it
 * afterwards, so no state carries over between tests. Screens are started with the same extras
 * their callers pass, then checked by reading tab counts and adapter item counts straight from the
 * views.
 */
package com.app.sportydy.shopping

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.sportydy.AppDriver
import com.app.sportydy.R
import com.app.sportydy.function.shopping.activity.MallClassifyActivity
import com.app.sportydy.function.shopping.activity.ShopBrandActivity
import com.app.sportydy.function.shopping.fragment.ClassifyItemFragment
import com.app.sportydy.server.SportyServer
import com.flyco.tablayout.SlidingTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClassifyJobsTest {
    private val d = AppDriver()

    @Before
    fun setUp() {
        // Port 0 lets SportyServer take any free port. The property has to be set before any
        // screen starts, so that the screen's requests reach this server.
        System.setProperty("sportydy.api.root", "http://127.0.0.1:${SportyServer.start(0)}/")
    }

    @After
    fun tearDown() = SportyServer.stop()

    /** J13: a tab per subcategory after "推荐", the asked one preselected, its goods listed. */
    @Test
    fun categoryTabsAndGoods() {
        val a = d.start<MallClassifyActivity> {
            putExtra("name", "运动装备"); putExtra("CategoryId", "1004"); putExtra("ItemCategoryId", "1042")
        }
        val tabs = a.findViewById<SlidingTabLayout>(R.id.tab_shop)
        assertEquals(3, tabs.tabCount)
        // Index 2 of the three tabs is the tab for subcategory 1042, the one asked for through
        // ItemCategoryId.
        assertEquals(2, tabs.currentTab)
        d.settle()
        // The pager may create pages next to the shown one. Filtering on isResumed and the "subId"
        // argument picks the page that is on screen for 1042.
        val page = a.supportFragmentManager.fragments.filterIsInstance<ClassifyItemFragment>()
            .first { it.isResumed && it.arguments?.getString("subId") == "1042" }
        assertEquals(1, page.requireView().findViewById<RecyclerView>(R.id.base_recycler).adapter!!.itemCount)
        a.findViewById<ViewPager>(R.id.pager_shop).currentItem = 0
        d.settle()
        // The first tab's page carries no "subId" argument, so it lists the whole category: two
        // goods here, against one for the subcategory.
        val all = a.supportFragmentManager.fragments.filterIsInstance<ClassifyItemFragment>().first { it.arguments?.getString("subId") == null }
        assertEquals(2, all.requireView().findViewById<RecyclerView>(R.id.base_recycler).adapter!!.itemCount)
    }

    /** J14: a brand's shop (as the cart's brand row and the home brand tag open it) with its goods. */
    @Test
    fun brandShop() {
        val shop = d.start<ShopBrandActivity> { putExtra("brandId", "1") }
        assertEquals("悦跑体育", d.text("tv_brand_name"))
        assertTrue(shop.findViewById<RecyclerView>(R.id.base_recycler).adapter!!.itemCount >= 2)
    }
}
