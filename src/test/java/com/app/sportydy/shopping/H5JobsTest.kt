package com.app.sportydy.shopping

import android.webkit.WebView
import com.app.sportydy.AppDriver
import com.app.sportydy.R
import com.app.sportydy.api.AppConfig
import com.app.sportydy.function.home.activity.CommonlyH5Activity
import com.app.sportydy.function.home.activity.H5ConversationActivity
import com.app.sportydy.function.home.activity.JSInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class H5JobsTest {
    private val d = AppDriver()

    @Before
    fun setUp() = ShopSession.start()

    @After
    fun tearDown() = ShopSession.stop()

    /** J29: the service page loads its address and its scripts reach the app's bridge. */
    @Test
    fun conversationPageAndBridge() {
        val url = AppConfig.H5_BASE_URL + "/kefu"
        val a = d.start<H5ConversationActivity> { putExtra("targetUrl", url) }
        val web = shadowOf(a.findViewById<WebView>(R.id.webView))
        assertEquals(url, web.lastLoadedUrl)
        (web.getJavascriptInterface("android") as JSInterface).jumpGoodList()
        d.settle()
        assertTrue(d.top is CommonlyH5Activity)
        assertEquals(AppConfig.H5_Url + "/goodList", d.top.intent.getStringExtra("url"))
    }
}
