/*
 * Home screen fragment that shows an auto-playing banner, a grid of entrance icons and three
 * tabbed lists under a title navigator. initView configures the banner and attaches the shared
 * bannerAdapter. loadInitialData shows the loading view and asks the presenter for home data, and
 * pull-to-refresh repeats that request. The presenter answers through showBanner, showHomeConfig
 * or onError, and each of them dismisses the loading view. The tabs and the search button are
 * wired only inside showHomeConfig, so they appear after a config result arrives and are rebuilt
 * on each later one.
 */
package com.app.sportydy.function.home.fragment

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.custom.view.banner.IndicatorView
import com.app.sportydy.function.home.activity.HomeSearchActivity
import com.app.sportydy.function.home.adapter.MallBannerAdapter
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.home.bean.HomeConfigData
import com.app.sportydy.function.home.bean.IconItemBean
import com.app.sportydy.function.home.bean.TransListData
import com.app.sportydy.function.shopping.activity.MatchListFragment
import com.app.sportydy.network.request.HomeConfigRequest
import com.app.sportydy.mvp.home.main.presenter.HomePresenter
import com.app.sportydy.mvp.home.main.view.HomeView
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.hammera.common.adapter.FragmentLazyPagerAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_home_revision.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Description:首页模块
 */
class RevisionHomeFragment : SportBaseFragment<HomeConfigRequest, HomeView, HomePresenter>(),
    HomeView,
    OnRefreshListener {
    override fun getLayoutId(): Int = R.layout.fragment_home_revision

    /**
     * The view passed to the base class as the loading target, which showLoadingView and
     * dismissLoading use.
     */
    override fun getLoadingTarget(): Any? {
        return content_layout
    }

    /**
     * Created with the fragment rather than the view, and each banner result replaces its whole
     * list.
     */
    private val bannerAdapter = MallBannerAdapter(R.layout.list_item_banner)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 子类重新实现 初始化view
     */
    override fun initView() {
        // Places the dot indicator at the bottom centre of the banner, lifted by the qb_px_10
        // dimension.
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lp.bottomMargin = resources.getDimension(R.dimen.qb_px_10).toInt()
        // Dots are gray and the current one is white; the current one also uses a ratio of 3f
        // where the others use 1f.
        val indicatorView = IndicatorView(context)
            .setIndicatorRatio(1f)
            .setIndicatorRadius(3f)
            .setIndicatorSelectedRatio(3f)
            .setIndicatorSelectedRadius(3f)
            .setIndicatorSpacing(3f)
            .setIndicatorStyle(1)
            .setIndicatorColor(Color.GRAY)
            .setIndicatorSelectorColor(Color.WHITE)
            .setParams(lp)
        // Pages turn every 3500 ms and each scroll animates over 1000 ms, so a page rests about
        // 2.5 s before the next scroll starts.
        home_banner
            .setAutoPlay(true)
            .setIndicator(indicatorView)
            .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
            .setPagerScrollDuration(1000L)
            .setAutoTurningTime(3500L)
        home_banner.setAdapter(bannerAdapter)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Unlike loadInitialData, refreshing reloads without showing the loading view.
        getPresenter()?.loadHomeData()
    }

    /**
     * Fragments and titles are added in the same order, so tabTitles[i] labels page i.
     */
    fun initTabs() {
        val fragmentTabListDef = ArrayList<Fragment>()

        val tabTitles = arrayListOf(
            "推荐赛事",
            "精彩活动",
            "甄选优品"
        )

        fragmentTabListDef.add(MatchListFragment())
        fragmentTabListDef.add(EventListFragment())
        fragmentTabListDef.add(HotListFragment())
        pager_shop.adapter =
            FragmentLazyPagerAdapter(childFragmentManager, fragmentTabListDef, tabTitles.toList())
        // With three pages, a limit of 3 covers every neighbour of any tab, so once all pages are
        // created, switching tabs keeps them alive instead of recreating them.
        pager_shop.offscreenPageLimit = 3
        val homeNavigator = CommonNavigator(context).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount() = tabTitles.size

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = ScaleTransitionPagerTitleView(context)
                    titleView.text = tabTitles[index]
                    titleView.textSize = 18f
                    titleView.setNormalColor(Color.BLACK)
                    // Normal and selected colors are both black, so color alone does not mark the
                    // current tab.
                    titleView.setSelectedColor(Color.BLACK)
                    // A tap jumps the pager to that tab, and the bind below moves the navigator
                    // when the user swipes.
                    titleView.setOnClickListener {
                        pager_shop.setCurrentItem(index)
                    }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    // Returning null means no indicator is drawn under the titles.
                    return null
                }
            }
        }
        magic_indicator.navigator = homeNavigator
        ViewPagerHelper.bind(magic_indicator, pager_shop)
        iv_search.setOnClickListener {
            // context is null once the fragment is detached, and then the click does nothing.
            context?.let { ctx ->
                IntentUtils.createBuilder(ctx, HomeSearchActivity::class.java)?.start()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ImmersionBar setup made for this fragment in onResume.
        ImmersionBar.destroy(this)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume rather than once, so the transparent bar with dark icons comes
        // back each time this fragment returns to the foreground.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
    }

    override fun loadInitialData() {
        showLoadingView()
        getPresenter()?.loadHomeData()
    }

    override fun showBanner(bannerInfo: BannerInfoData) {
        dismissLoading()
        bannerAdapter.setList(bannerInfo.result)
    }

    override fun showHomeConfig(homeConfig: HomeConfigData) {
        dismissLoading()
        // Merges the result's first and second lists in that order, and skips either one when it
        // is null. For example, 4 entries in first and 3 in second give 7 icons, with the first
        // four coming from first.
        val icons: ArrayList<IconItemBean> = ArrayList()
        homeConfig.result?.first?.let {
            it.forEach { homeEntranceDto ->
                val iconItem = IconItemBean(2).also {
                    it.id = homeEntranceDto.id
                    it.url = homeEntranceDto.url
                    it.name = homeEntranceDto.name
                    it.forward = homeEntranceDto.forward
                }
                icons.add(iconItem)
            }
        }

        homeConfig.result?.second?.let {
            it.forEach { homeEntranceDto ->
                val iconItem = IconItemBean(2).also {
                    it.id = homeEntranceDto.id
                    it.url = homeEntranceDto.url
                    it.name = homeEntranceDto.name
                    it.forward = homeEntranceDto.forward
                }
                icons.add(iconItem)
            }
        }

        // TransListData gets the icons only when there is at least one, but transform_layout gets
        // the list even when it is empty.
        if (icons.size > 0)
            TransListData().setAllData(icons)
        transform_layout.setData(icons)
        initTabs()
    }

    override fun onError(error: String) {
        // The error text is shown as a toast, and the banner and icons already on screen are left
        // unchanged.
        dismissLoading()
        ToastUtils.showToast(error)
    }
}
