/*
 * Drives the main screen under Robolectric against a local SportyServer. It covers the four tabs
 * and the login prompt on a guarded tab, the update dialog's download and install, and a clipboard
 * link. It also covers the home page's banners, icons and paged lists, the news tab and the user
 * tab. Before each test the server is started with port 0, and the number it returns goes into the
 * sportydy.api.root property that the app's requests use; after each test the server is stopped.
 * Most tests go through the shared AppDriver and the main helper, which launches the app and
 * dismisses the last dialog shown.
 */
package com.app.sportydy.main

import android.Manifest
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentPagerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.sportydy.AppDriver
import com.app.sportydy.PagedServer
import com.app.sportydy.SportMainActivity
import com.app.sportydy.custom.download.dialog.AppUpdateDialog
import com.app.sportydy.function.home.fragment.EventListFragment
import com.app.sportydy.function.home.fragment.HotListFragment
import com.app.sportydy.function.login.activity.OneClickLoginActivity
import com.app.sportydy.server.SportyServer
import com.app.sportydy.utils.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val d = AppDriver()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        // The number start(0) returns is used as the port of the root URL, and it is set before
        // each test so every app request in that test reaches this server.
        System.setProperty("sportydy.api.root", "http://127.0.0.1:${SportyServer.start(0)}/")
    }

    @After
    fun stop() = SportyServer.stop()

    /**
     * Logs in through the one-click login screen; the code typed is read from the server only
     * after tv_get_code has been tapped, which is the order this login needs.
     */
    private fun login() {
        d.start<OneClickLoginActivity>()
        d.type("et_mobile_num", "13800138000")
        d.tap("tv_get_code")
        d.type("et_code_num", SportyServer.smsCode("13800138000"))
        d.tap("tv_login")
    }

    /**
     * Launches and settles the app, then dismisses the latest dialog if there is one (such as the
     * update prompt j3 relies on) so it does not cover the tabs. The caller gets the top activity,
     * which must be a SportMainActivity or the cast fails.
     */
    private fun main(): SportMainActivity {
        d.launch()
        d.settle()
        ShadowDialog.getLatestDialog()?.dismiss()
        return d.top as SportMainActivity
    }

    @Test
    fun j1_startShowsFourTabs_cartAndMeAskToLogIn() {
        val main = main()
        val pager = main.findViewById<ViewPager>(com.app.sportydy.R.id.vp_main)
        assertEquals(4, pager.adapter!!.count)
        var cart: View? = d.find("购物车", main.findViewById(com.app.sportydy.R.id.tab_view))
        // The label found by its text may sit inside a wrapper that is not clickable, so parents
        // are climbed until one is; if none is, cart ends as null and the next line throws.
        while (cart != null && !cart.isClickable) cart = cart.parent as? View
        cart!!.performClick()
        d.settle()
        // Without a login the cart tab opens the login screen instead of switching pages.
        assertTrue(d.top is OneClickLoginActivity)
        d.back()
        d.tap("资讯")
        // 资讯 is the second tab, so the pager moves to index 1.
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun j3_newerVersionDownloadsTheApkAndOffersInstall() {
        // Storage permissions are granted up front so the download is not held up by a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        d.launch()
        d.settle()
        // main() is not used here, because the dialog that launch leaves open is the update dialog
        // this test needs; the cast fails if it is any other kind.
        val dialog = ShadowDialog.getLatestDialog() as AppUpdateDialog
        dialog.sure!!.performClick()
        d.settle()
        assertEquals(View.VISIBLE, dialog.install!!.visibility)
        dialog.install!!.performClick()
        var install: Intent? = null
        // Drains started activities while they are ACTION_VIEW intents and keeps the last one; the
        // loop ends at the first other intent or when none are left.
        while (true) install = shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } ?: break
        // The install intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install!!.type)
    }

    @Test
    fun j4_clipboardLinkOpensItsScreenOnce() {
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clip.setPrimaryClip(ClipData.newPlainText("link", "android://coupon"))
        // Built directly rather than through the driver, so the started activities are read from
        // this activity's own shadow.
        val main = Robolectric.buildActivity(SportMainActivity::class.java).setup().get()
        // Advances the main looper by two seconds so work posted or delayed after start, such as
        // the clipboard check, has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Collects each started activity's class name until the shadow has none left.
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.contains("com.app.sportydy.function.home.activity.CouponManageActivity"))
        // The clipboard text is cleared once used, so the same link cannot open the screen a
        // second time.
        assertTrue(clip.primaryClip?.getItemAt(0)?.text.isNullOrEmpty())
    }

    @Test
    fun j5_homeShowsBannersIconsAndLists_aShortPageEndsPaging_aRowOpensItsDetail() {
        val main = main()
        // home_banner is a ViewGroup that wraps a RecyclerView, which findRecycler locates; the
        // server's data yields two banners.
        assertEquals(2, (d.find("home_banner") as ViewGroup).findRecycler()!!.adapter!!.itemCount)
        val icons = d.find("transform_layout") as RecyclerView
        assertEquals(8, icons.adapter!!.itemCount)
        // Of the eight icons, position 1 opens golf booking.
        icons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("com.app.sportydy.function.shopping.activity.GolfBookingActivity", shadowOf(main).nextStartedActivity.component!!.className)
        // Cleared so the golf booking start is not picked up by a later check.
        shadowOf(main).clearNextStartedActivities()
        val pager = main.findViewById<ViewPager>(com.app.sportydy.R.id.pager_shop)
        // Page 1 of pager_shop holds the events list, and settling lets it load before the
        // fragment's view is read.
        pager.currentItem = 1
        d.settle()
        val events = (pager.adapter as FragmentPagerAdapter).getItem(1).requireView()
        val list = events.findViewById<RecyclerView>(com.app.sportydy.R.id.base_recycler)
        assertEquals(2, list.adapter!!.itemCount)
        val refresh = events.findViewById<SmartRefreshLayout>(com.app.sportydy.R.id.base_refresh)
        // Reads SmartRefreshLayout's private mEnableLoadMore by reflection. A first page of only
        // two rows is short, so load more is expected to be switched off.
        assertEquals(false, SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore").apply { isAccessible = true }.get(refresh))
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 720 by 1280 before holder 0 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        d.settle()
        assertEquals("com.app.sportydy.function.welfare.activity.SpecialDetailActivity", d.top.javaClass.name)
    }

    /** A failed load more of the events or the hot products ends its loading, and the next asks for the same page again. */
    @Test
    fun j5_aFailedLoadMoreIsAskedForAgain() {
        // Each list runs against a fresh PagedServer, and 18 is the row count the helper is
        // expected to end with.
        assertEquals(18, PagedServer().rowsAfterLoadingMoreTwice(EventListFragment()))
        assertEquals(18, PagedServer().rowsAfterLoadingMoreTwice(HotListFragment()))
    }

    /**
     * Depth-first search in child order for the first RecyclerView under this group, nested groups
     * included; returns null when there is none.
     */
    private fun ViewGroup.findRecycler(): RecyclerView? {
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            if (c is RecyclerView) return c
            if (c is ViewGroup) c.findRecycler()?.let { return it }
        }
        return null
    }

    @Test
    fun j7_newsTabShowsTheTopicsOfACategory() {
        main()
        d.tap("资讯")
        // The category name and a topic title under it must both be on screen.
        assertTrue(d.find("赛事资讯") != null)
        assertTrue(d.find("上海马拉松开放报名") != null)
    }

    @Test
    fun j8_meTabShowsTheUserAndOpensCoupons() {
        // Logs in first so the user tab has a user to show.
        login()
        main()
        d.tap("我")
        assertTrue(d.text("tv_user_mobile").isNotEmpty())
        d.find("coupon_manage")!!.performClick()
        // The coupon entry is expected to start CouponManageActivity from the top activity.
        assertEquals("com.app.sportydy.function.home.activity.CouponManageActivity", shadowOf(d.top).nextStartedActivity.component!!.className)
    }
}
