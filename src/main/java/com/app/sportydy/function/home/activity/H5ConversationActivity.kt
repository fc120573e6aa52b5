/*
 * Configures the WebView in initView with JavaScript, DOM storage, an in-app client and the
 * "android" bridge, loads the targetUrl extra separately in loadInitialData, and lets back presses
 * walk the page history before the activity closes.
 */
package com.app.sportydy.function.home.activity

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseTitleActivity

/**
 * The brand's online customer service page (extra "targetUrl") with the app's JavaScript bridge.
 */
class H5ConversationActivity : SportBaseTitleActivity<Any, Any, Any>() {

    override fun getLayoutId(): Int = R.layout.activity_h5_conversation

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView() {
        setTitleText("在线客服")
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // DOM storage gives the page localStorage and sessionStorage; scripts that use them fail
        // without it.
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(JSInterface(this), "android")
    }

    override fun loadInitialData() {
        // Nothing loads when the extra is absent, so the WebView stays blank.
        intent.getStringExtra("targetUrl")?.let { findViewById<WebView>(R.id.webView).loadUrl(it) }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        // While the WebView has history, back returns to the previous page; only on the first page
        // does it leave the activity.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
