/*
 * Drives the app through AppDriver against the backend replacement. Before each test the server is
 * started and the API root property is set to its port; after each test the server is stopped. The
 * tests cover logging in by mobile and SMS code, a wrong code, the router's parsing of forward
 * strings, and search with its empty result and its history.
 */
package com.app.sportydy.main

import android.app.Application
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.AppDriver
import com.app.sportydy.function.home.activity.HomeSearchActivity
import com.app.sportydy.function.jump.AppJumpUtils
import com.app.sportydy.function.login.activity.OneClickLoginActivity
import com.app.sportydy.server.SportyServer
import com.app.sportydy.utils.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginSearchTest {
    /**
     * JUnit makes a new instance for each test, so each test has its own driver and activity
     * stack.
     */
    private val d = AppDriver()
    /**
     * A getter, so the application is read when used and not when the field is built.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        System.setProperty("sportydy.api.root", "http://127.0.0.1:${SportyServer.start(0)}/")
    }

    @After
    fun stop() = SportyServer.stop()

    /**
     * Tapping for the code first makes the server issue one, which is then read back and typed in.
     */
    private fun login() {
        d.start<OneClickLoginActivity>()
        d.type("et_mobile_num", "13800138000")
        d.tap("tv_get_code")
        d.type("et_code_num", SportyServer.smsCode("13800138000"))
        d.tap("tv_login")
    }

    @Test
    fun j2_logInByMobileAndSmsCode_storesTheSession() {
        login()
        val prefs = PreferenceManager.getInstance()
        assertTrue(prefs.isLoggedIn())
        assertEquals(1, prefs.getValue("USER_ID", 0))
        assertEquals("13800138000", prefs.getValue("USER_MOBILE", ""))
        assertTrue(prefs.isMember())
        assertTrue((prefs.getValue("token", "") as String).isNotEmpty())
        // After login, either no activity is left or the login screen is no longer on top.
        assertTrue(d.stack.isEmpty() || d.top !is OneClickLoginActivity)
    }

    @Test
    fun j2_wrongCodeKeepsTheUserLoggedOut() {
        d.start<OneClickLoginActivity>()
        d.type("et_mobile_num", "13800138000")
        d.tap("tv_get_code")
        // "000000" is used unless it is the issued code, in which case "111111" is used, so the
        // typed code is wrong either way.
        d.type("et_code_num", "000000".takeIf { it != SportyServer.smsCode("13800138000") } ?: "111111")
        d.tap("tv_login")
        assertTrue(!PreferenceManager.getInstance().isLoggedIn())
        assertTrue(d.top is OneClickLoginActivity)
    }

    @Test
    fun j4_routerParsesForwardStrings() {
        val r = AppJumpUtils.getInstance()
        // showPosition becomes an int extra, while CategoryId stays a string and the
        // percent-encoded name is decoded.
        val order = r.buildIntent(app, "android://order?showPosition=2")!!
        assertEquals("com.app.sportydy.function.order.activity.MyOrderActivity", order.component!!.className)
        assertEquals(2, order.getIntExtra("showPosition", 0))
        val classify = r.buildIntent(app, "android://classify?CategoryId=1002&name=%E8%B5%9B%E4%BA%8B")!!
        assertEquals("1002", classify.getStringExtra("CategoryId"))
        assertEquals("赛事", classify.getStringExtra("name"))
        // A non-android scheme, an unknown host and a non-numeric showPosition each give null.
        assertNull(r.buildIntent(app, "https://example.org/x"))
        assertNull(r.buildIntent(app, "android://nowhere"))
        assertNull(r.buildIntent(app, "android://order?showPosition=x"))
    }

    @Test
    fun j6_searchShowsMatches_emptySearchSaysSo_historyNewestFirst() {
        val search = d.start<HomeSearchActivity>()
        // Sets the word and fires the search editor action on the field, as the keyboard's search
        // key would, then settles.
        fun find(word: String) {
            val et = search.findViewById<EditText>(com.app.sportydy.R.id.et_search)
            et.setText(word)
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            d.settle()
        }
        find("zzzz-no-such-goods")
        assertEquals("没有找到您要的商品！", d.latestToast())
        find("马拉松")
        assertTrue((d.find("base_recycler") as RecyclerView).adapter!!.itemCount > 0)
        d.back()
        // A new search screen lists both searches. "马拉松", the later of the two, must come first.
        val again = d.start<HomeSearchActivity>()
        val history = again.findViewById<RecyclerView>(com.app.sportydy.R.id.history_recycler)
        d.settle()
        assertEquals("马拉松", (history.adapter as com.app.sportydy.function.home.adapter.SearchTagAdapter).getItem(0))
    }
}
