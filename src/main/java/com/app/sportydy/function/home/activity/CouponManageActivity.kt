/*
 * Coupon management screen with two tabs, available and unavailable coupons. Each tab is a
 * CouponItemFragment created with type 1 or 2, paged through a lazy pager adapter that is linked
 * to the tab strip. The activity loads no data itself, and the explanation link opens a rules
 * dialog.
 */
package com.app.sportydy.function.home.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.home.dialog.CouponRulesDialog
import com.app.sportydy.function.home.fragment.CouponItemFragment
import com.hammera.common.adapter.FragmentLazyPagerAdapter
import com.hammera.common.baseUI.IBaseView
import kotlinx.android.synthetic.main.activity_coupon_manage.*

/**
 *@class 文件名：CouponManageActivity
 *@desc  功能描述：优惠券管理
 */
class CouponManageActivity : SportBaseActivity<Any, Any, Any>(), IBaseView {

    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_manage
    }

    // Returns null because this screen never calls showLoadingView.
    override fun getLoadingTarget(): Any? {
        return null
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        val titles = arrayOf("可用优惠券","不可用优惠券")
        val fragments = ArrayList<Fragment>()
        fragments.add(CouponItemFragment.newInstance(1))
        fragments.add(CouponItemFragment.newInstance(2))
        // Titles and fragments are matched by index, so the first label goes with type 1 and the
        // second with type 2.
        pager_coupon.adapter= FragmentLazyPagerAdapter(supportFragmentManager,fragments,titles.toList())
        // With only two pages, a limit of 2 keeps the page that is not showing alive instead of
        // recreating it on each swipe.
        pager_coupon.offscreenPageLimit=2
        tab_coupon.setViewPager(pager_coupon)

        tv_explain.setOnClickListener {
            // A new dialog is built on every tap, so no dialog state carries over between
            // openings.
            val dialog=CouponRulesDialog(this)
            dialog.show()
        }

    }

    override fun loadInitialData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getImmersionBar()
                ?.statusBarColor(R.color.white)
                ?.fitsSystemWindows(true)
                ?.statusBarDarkFont(true)
                ?.init()
    }
}
