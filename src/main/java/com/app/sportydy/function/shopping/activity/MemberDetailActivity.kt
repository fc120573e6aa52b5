package com.app.sportydy.function.shopping.activity

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.api.AppConfig
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.home.activity.JSInterface

/** The membership page of the H5 site for a member good (extra "id"); its links reach the app through JSInterface. */
class MemberDetailActivity : SportBaseActivity<Any, Any, Any>() {

    override fun getLayoutId(): Int = R.layout.activity_member_detail

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView() {
        findViewById<TextView>(R.id.iv_back).setOnClickListener { finish() }
        val web = findViewById<WebView>(R.id.webView)
        web.settings.javaScriptEnabled = true
        web.webViewClient = WebViewClient()
        web.addJavascriptInterface(JSInterface(this), "android")
        web.loadUrl("${AppConfig.H5_Url}/memberDetail?id=${intent.getStringExtra("id")}")
    }
}
