/*
 * Shows the traveler list and the address list as two fragment pages in a ViewPager, with a
 * sliding tab bar bound to that pager. This screen loads no data of its own and has no request,
 * view or presenter types.
 */
package com.app.sportydy.function.home.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.home.fragment.InfoAddressListFragment
import com.app.sportydy.function.home.fragment.InfoTravelerListFragment
import com.flyco.tablayout.SlidingTabLayout
import com.hammera.common.adapter.FragmentLazyPagerAdapter
import com.hammera.common.baseUI.BaseView

class InformationActivity : SportBaseActivity<Nothing, Nothing, Nothing>(), BaseView {
    /**
     * Titles follow the order in which initView adds the fragments, so tab 0 is the traveler list
     * and tab 1 the address list.
     */
    private val tabTitles = arrayOf("出行人", "收货地址")

    override fun getLayoutId(): Int = R.layout.activity_information

    override fun getViewModel(): Nothing? = null

    override fun loadInitialData() {
    }
    override fun initView() {
        val fragments = ArrayList<Fragment>()
        fragments.add(InfoTravelerListFragment())
        fragments.add(InfoAddressListFragment())
        findViewById<ViewPager>(R.id.pager_info).adapter =
                FragmentLazyPagerAdapter(supportFragmentManager, fragments, tabTitles.toList())
        // The tab bar reads its tabs from the pager's adapter, so the adapter has to be set before
        // this call.
        findViewById<SlidingTabLayout>(R.id.tab_info).setViewPager(findViewById(R.id.pager_info))
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getImmersionBar()?.statusBarColor(R.color.white)?.fitsSystemWindows(true)?.statusBarDarkFont(true)?.init()
    }
}
