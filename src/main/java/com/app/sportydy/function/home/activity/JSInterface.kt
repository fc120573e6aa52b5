/*
 * Exposes navigation methods to page script once the object is registered with a WebView. Most of
 * them open CommonlyH5Activity with a URL made from AppConfig.H5_Url plus a path and a screen
 * title. jumpTopicDetail and jumpGoodDetail open native screens instead. jumpRecharge checks the
 * login state and either opens the member screen or passes the request to the host's callback.
 * Like all @JavascriptInterface methods, these run on the WebView's bridge thread, not the main
 * thread.
 */
package com.app.sportydy.function.home.activity

import android.content.Context
import android.webkit.JavascriptInterface
import com.app.sportydy.api.AppConfig
import com.app.sportydy.function.shopping.activity.MemberDetailActivity
import com.app.sportydy.function.welfare.activity.SpecialDetailActivity
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager

class JSInterface(private val context: Context) {
    interface JumpCallback {
        fun onRechargeRequested(vipGoodId: String)
    }

    /**
     * Receives recharge requests made while logged out; when it is null, such requests are
     * dropped.
     */
    private var listener: JumpCallback? = null
    fun setListener(listener: JumpCallback?) {
        this.listener = listener
    }
    /**
     * Arguments are inserted into the query as given, so index "2" and userLevel "1" give H5_Url +
     * "/legalRight?index=2&userLevel=1".
     */
    @JavascriptInterface
    fun jumpPrivilegeDetail(index:String,userLevel:String) {
        val url = "${AppConfig.H5_Url}/legalRight?index=$index&userLevel=$userLevel"
        IntentUtils.createBuilder(context, CommonlyH5Activity::class.java)
                .putExtra("url", url)
                .putExtra("title", "权益详情")
                .start()
    }

    @JavascriptInterface
    fun jumpMemberAgreement() {
        val url = "${AppConfig.H5_Url}/memberAgreement"
        IntentUtils.createBuilder(context, CommonlyH5Activity::class.java)
                .putExtra("url", url)
                .putExtra("title", "会员服务协议")
                .start()
    }

    @JavascriptInterface
    fun jumpTopicDetail(id: Int) {
        IntentUtils.createBuilder(context, SpecialDetailActivity::class.java)
                .putExtra("id", id)
                .start()
    }

    @JavascriptInterface
    fun jumpGoodDetail(detailType: Int, proId: String){
        IntentUtils.startGoodsDetail(context,detailType,proId)
    }

    @JavascriptInterface
    fun jumpTopicList() {
        val url = "${AppConfig.H5_Url}/activeList"
        IntentUtils.createBuilder(context, CommonlyH5Activity::class.java)
                .putExtra("url", url)
                .putExtra("title", "热门活动")
                .start()
    }
    @JavascriptInterface
    fun jumpGoodList(){
        val url = "${AppConfig.H5_Url}/goodList"
        IntentUtils.createBuilder(context, CommonlyH5Activity::class.java)
                .putExtra("url", url)
                .putExtra("title", "精选商品")
                .start()
    }
    /**
     * When logged out, the id goes to the listener and no screen opens; when logged in,
     * MemberDetailActivity opens with the id under "id".
     */
    @JavascriptInterface
    fun jumpRecharge(vipGoodId: String) {
        if (!PreferenceManager.getInstance().isLoggedIn()) {
           listener?.onRechargeRequested(vipGoodId)
        } else {
            IntentUtils.createBuilder(context, MemberDetailActivity::class.java)
                    ?.putExtra("id", vipGoodId)
                    ?.start()
        }
    }
}
