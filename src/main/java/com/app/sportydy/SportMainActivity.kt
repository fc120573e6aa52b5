/*
 * Hosts the four main tabs in a pager driven by a custom tab view, keeps tabs 2 and 3 behind
 * login, and handles app updates. onVersionChecked stores apkUrl and shows updateDialog. The
 * dialog's confirm button requests storage permissions, and onPermissionsGranted then calls
 * startDownload, whose listener feeds progress and the install button back into that same dialog.
 * On each resume, clipboard text starting with "android" is handed to AppJumpUtils after a
 * one-second delay.
 */
package com.app.sportydy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.fragment.app.Fragment
import com.app.sportydy.network.presenter.MainPresenter
import com.app.sportydy.network.contract.MainView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.download.config.UpdateConfiguration
import com.app.sportydy.custom.download.dialog.AppUpdateDialog
import com.app.sportydy.custom.download.listener.DownloadListenerImp
import com.app.sportydy.custom.download.manager.DownloadManager
import com.app.sportydy.custom.download.utils.ApkUtil
import com.app.sportydy.custom.download.utils.Constant
import com.app.sportydy.custom.view.TabLayoutView
import com.app.sportydy.function.home.bean.VersionCheckData
import com.app.sportydy.function.home.fragment.NewMainCenterFragment
import com.app.sportydy.function.home.fragment.RevisionHomeFragment
import com.app.sportydy.function.jump.AppJumpUtils
import com.app.sportydy.function.jump.JumpBean
import com.app.sportydy.function.login.activity.OneClickLoginActivity
import com.app.sportydy.function.news.fragment.HotNewsFragment
import com.app.sportydy.function.shopping.fragment.ShopCartFragment
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.network.request.AppVersionRequest
import com.app.sportydy.utils.ClipboardUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import kotlinx.android.synthetic.main.activity_sport_main.*
import java.io.File

class SportMainActivity : SportBaseActivity<AppVersionRequest, MainView, MainPresenter>(), MainView {
/**
 * Null until an update is reported; afterwards both the download progress and the install button
 * act on this instance.
 */
private var updateDialog: AppUpdateDialog? = null
    /**
     * tabIcons, tabTitles and fragments share indexes (0 home, 1 news, 2 cart, 3 me), and the
     * login check in initView depends on this order.
     */
    private var tabIcons = intArrayOf(
        R.drawable.home_normal,
        R.drawable.news_normal,
        R.drawable.shopping_normal,
        R.drawable.center_normal
    )

    private var tabTitles = arrayOf(
        "首页",
        "资讯",
        "购物车",
        "我"
    )
    private var handler = Handler()
    private var fragments: List<Fragment> = listOf(
        RevisionHomeFragment(),
        HotNewsFragment(),
        ShopCartFragment(),
        NewMainCenterFragment()
    )

    private var mainAdapter: MainViewPagerAdapter? = null
    /**
     * Holds the URL between onVersionChecked and onPermissionsGranted, because the permission
     * callback carries no URL.
     */
    private var apkUrl = ""

    override fun getLayoutId(): Int = R.layout.activity_sport_main

    /**
     * Downloads whatever apkUrl holds, which is set only when onVersionChecked has seen an update.
     */
    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        startDownload(apkUrl)
    }

    override fun initView() {
        vp_main.setNoScroll(true)
        tab_view.setTextStyle(11, R.color.one_font_color, R.color.four_font_color)
        tab_view.setDataSource(tabTitles, tabIcons, 0)
        tab_view.initDatas()
        tab_view.setOnItemOnclickListener(object : TabLayoutView.OnItemOnclickListener {
            override fun onItemClick(position: Int) {
                // 检查是否为当前选择的页面
                if (vp_main.currentItem == position) {
                    return
                }

                // 检查是否登录，若未登录则仅允许访问首页和资讯
                val isLogin: Boolean = PreferenceManager.getInstance().getValue("isLogin", false) as Boolean
                // Example: tapping position 2 while logged out opens OneClickLoginActivity and
                // leaves both the pager and the tab style unchanged.
                if (!isLogin && position != 0 && position != 1) {
                    IntentUtils.createBuilder(this@SportMainActivity, OneClickLoginActivity::class.java).start()
                    return
                }

                // 切换到选择的页面
                tab_view.setSelectStyle(position)
                vp_main.setCurrentItem(position, false)
            }
        })
        // A limit of 5 exceeds the four pages, so all of them stay loaded while switching tabs.
        vp_main.setOffscreenPageLimit(5)
        mainAdapter = MainViewPagerAdapter(supportFragmentManager, fragments)
        vp_main.setAdapter(mainAdapter)
    }

    override fun createPresenter(): MainPresenter? {
        return MainPresenter()
    }

    override fun onVersionChecked(versionCheckData: VersionCheckData) {
        if (versionCheckData.data.isUpdate == 1){
        // 显示更新对话框
            apkUrl = versionCheckData.data.versionUrl
        updateDialog = AppUpdateDialog(this)
        updateDialog?.show()
        updateDialog?.setIsForcedUpdate(versionCheckData.data.isForcedUpdate)


    // 确认按钮：申请存储权限，授权后开始下载
    updateDialog?.sure?.setOnClickListener {
    // The grant result arrives in onPermissionsGranted, which starts the download of apkUrl.
    requestPermission(10000, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    // 非强制更新时关闭对话框

    if (!versionCheckData.data.isForcedUpdate){
        updateDialog?.dismiss()
    }
}
    }

    }

    override fun checkAppVersion() {
       // Sends a fixed version string through the presenter, and the call is skipped when
       // presenter is null.
       presenter?.checkVersion("1.2.7")
    }

    override fun onDestroy() {
        // Cancels the pending clipboard callback before the base teardown, so the delayed block
        // cannot run against a destroyed activity.
        CartInstance.instance.removeCartListener()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Every new intent resets to the home tab, which the login check always allows.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        tab_view.setSelectStyle(0)
        vp_main.setCurrentItem(0, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs one second after each resume. Clearing the clip after a jump stops the same text
        // from firing again on the next resume, and non-matching text stays on the clipboard.
        handler.postDelayed({
            var jumpString: String? = ClipboardUtils.getClipText()
            if (!jumpString.isNullOrEmpty()) {
                if (jumpString.startsWith("android", true)) {
                    val jumpBean = JumpBean()
                    jumpBean.setForward(jumpString)
                    AppJumpUtils.getInstance().appJump(this@SportMainActivity, jumpBean)
                    ClipboardUtils.clearClip()
                }
            }
        },1000)
    }

    /**
     * Skips the login and same-tab checks of the tab click listener, so callers must pass an
     * allowed position from 0 to 3.
     */
    fun selectTab(position: Int) {
        tab_view.setSelectStyle(position)
        vp_main.setCurrentItem(position, false)
    }

override fun onPermissionsDenied(activity: Activity, requestCode: Int, vararg deniedPermissions: String?) {
    super.onPermissionsDenied(activity, requestCode, *deniedPermissions)
}

private fun startDownload(url: String) {
    val configuration = UpdateConfiguration()
        .setEnableLog(true)
        .setJumpInstallPage(true)
        .setShowNotification(true)
        .setShowBgdToast(true)
        .setOnDownloadListener(object : DownloadListenerImp() {
            override fun done(apk: File?) {
                // The finished file is only installed when the user taps install, and the click
                // handler captures apk.
                updateDialog?.install?.setOnClickListener {
                    ApkUtil.installApk(this@SportMainActivity.baseContext, Constant.AUTHORITIES, apk)
                }
            }

            override fun downloading(max: Int, current: Int) {
                // Multiplying first keeps integer precision: current 300 of max 1200 gives 30000 /
                // 1200 = 25, while dividing first would give 0.
                val progress = current * 100 / max
                updateDialog?.setProgress(progress)
            }
        })

    DownloadManager.getInstance(this)
        .setApkName("SportSource.apk")
        .setApkUrl(url)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setShowNewerToast(true)
        .setConfiguration(configuration)
        .setApkVersionCode(1001)
        .download()

}

}
