/*
 * Builds the whole page in initView: the back button finishes the activity, the title comes from
 * the "title" extra, and the WebView gets JavaScript, the "android" bridge and its own client
 * before the URL loads.
 */
package com.app.sportydy.function.home.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity

/** A web page of the app's H5 site: extras "url" and "title". */
class CommonlyH5Activity : SportBaseActivity<Any, Any, Any>() {

    override fun getLayoutId(): Int = R.layout.activity_commonly_h5

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(JSInterface(this), "android")
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.webViewClient = WebViewClient()
        // The elvis keeps a missing "url" extra from passing null to loadUrl.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
