/*
 * Hosts seven order lists in a ViewPager tied to a SlidingTabLayout: five shop order lists by
 * type, the hotel list and the flight list. The first page shown comes from the "showPosition"
 * intent extra.
 */
package com.app.sportydy.function.order.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.order.fragment.FlightOrderFragment
import com.app.sportydy.function.order.fragment.HotelOrderFragment
import com.app.sportydy.function.order.fragment.ShopOrderFragment
import com.flyco.tablayout.SlidingTabLayout
import com.hammera.common.adapter.FragmentLazyPagerAdapter

/**
 * 我的订单: shop orders by status (tabs 0-4), hotel bookings (5) and flight orders (6). Extra
 * "showPosition" picks the tab; 8, sent by the pay screen for several unpaid orders, opens 待付款.
 */
class MyOrderActivity : SportBaseActivity<Any, Any, Any>() {
    /**
     * The order must match the fragment list built in initView, since titles and pages share
     * indices 0–6.
     */
    private val titles = listOf("全部", "待付款", "待使用", "退款", "已完成", "酒店", "机票")

    override fun getLayoutId(): Int = R.layout.activity_my_order

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val fragments = ArrayList<Fragment>()
        // Fragment types 0–4 line up with tab positions 0–4.
        for (type in 0..4) fragments.add(ShopOrderFragment.newInstance(type))
        fragments.add(HotelOrderFragment())
        fragments.add(FlightOrderFragment.newInstance("全部"))
        val pager = findViewById<ViewPager>(R.id.pager_order)
        pager.adapter = FragmentLazyPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<SlidingTabLayout>(R.id.tab_order).setViewPager(pager)
        val position = intent.getIntExtra("showPosition", 0)
        // For example, 8 gives 1, 3 stays 3, 12 is clamped to 6 and -1 to 0.
        pager.currentItem = if (position == 8) 1 else position.coerceIn(0, titles.size - 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate: a white status bar with dark icons, and content laid out
        // below it.
        getImmersionBar()?.statusBarColor(R.color.white)?.fitsSystemWindows(true)?.statusBarDarkFont(true)?.init()
    }
}
