/*
 * Shows one shop category: the name from the intent becomes the title, an auto-playing banner of
 * category images sits on top, and a tab strip pages through product lists. loadInitialData reads
 * the category id and asks the presenter for both banner and sub-category data. The replies arrive
 * in onBannerLoaded and onCategoryLoaded. Those fill the banner adapter and build one
 * ClassifyItemFragment per tab. An optional "ItemCategoryId" extra chooses which sub-category tab
 * is selected once the tabs exist.
 */
package com.app.sportydy.function.shopping.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.app.sportydy.R
import com.app.sportydy.modules.shopping.mvp.presenter.MallClassifyPresenter
import com.app.sportydy.modules.shopping.mvp.view.MallClassifyView
import com.app.sportydy.base.SportBaseTitleActivity
import com.app.sportydy.custom.view.banner.IndicatorView
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.shopping.bean.CategoryListData
import com.app.sportydy.function.shopping.fragment.ClassifyItemFragment
import com.app.sportydy.function.shopping.mvp.model.MallClassifyModel
import com.app.sportydy.function.ticket.adapter.BannerImageAdapter
import com.hammera.common.adapter.FragmentLazyPagerAdapter
import kotlinx.android.synthetic.main.activity_mall_classify.*

class MallClassifyActivity : SportBaseTitleActivity<MallClassifyModel, MallClassifyView, MallClassifyPresenter>(), MallClassifyView {

    private val bannerAdapter: BannerImageAdapter = BannerImageAdapter()
    // Category id as a string; it is parsed to Int for both presenter calls and passed unchanged
    // to every tab fragment.
    private var categoryId = ""
    // Sub-category to preselect; it stays empty when the extra is absent, which matches no tab, so
    // the first tab is shown.
    private var itemCategoryId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_mall_classify
    }

    override fun loadInitialData() {
        val classifyName = intent.getStringExtra("name")
        val cat = intent.getStringExtra("CategoryId")
        if (intent.getStringExtra("ItemCategoryId")!=null) {
            itemCategoryId = intent.getStringExtra("ItemCategoryId")!!
        }
        // toInt() below throws NumberFormatException unless "CategoryId" holds a decimal integer,
        // so callers must supply a numeric string.
        categoryId = cat.toString()
        setTitleText(classifyName)
        presenter?.requestBannerData(categoryId.toInt())
        presenter?.requestCategoryData(categoryId.toInt())
    }

    override fun initView() {
        // Places the dot indicator bottom-centred inside the banner, raised by the size_3
        // dimension from its bottom edge.
        val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams.bottomMargin = resources.getDimension(R.dimen.size_3).toInt() //底部间距
        val indicator = IndicatorView(baseContext)
                .setIndicatorRatio(1f) //未选中状态导航小圆点大小比例
                .setIndicatorRadius(2f)    //未选中状态导航小圆点半径
                .setIndicatorSelectedRatio(3f)  //选中状态导航小圆点大小比例
                .setIndicatorSelectedRadius(2f)  //选中状态导航小圆点半径
                .setIndicatorSpacing(3f)      //指示器之间的间距
                .setIndicatorStyle(1) //可设置指示器类型
                .setIndicatorColor(Color.GRAY) //默认状态下小点的颜色
                .setIndicatorSelectorColor(Color.WHITE) //选中状态下小点的颜色
                .setParams(layoutParams) //指示器父控件的布局参数
        home_banner.setAutoPlay(true)
                .setIndicator(indicator)
                .setOrientation(0)
                .setPagerScrollDuration(1000) //配置Viewpager的滑动时长
                .setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
                    // All three callbacks are empty, so this listener does not react to page
                    // changes.
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                    }
                }) //Viewpager滑动监听，该接口为viewpager的监听接口
        home_banner.setAdapter(bannerAdapter)//添加Viewpager数据适配器
    }

    override fun onCategoryLoaded(t: CategoryListData) {
        // Without data no tabs or adapter are built, and the pager stays empty.
        if (t.data==null){return}
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        var currentTab = 0
        // The leading "推荐" tab shows the whole category, built with no sub-category id.
        fragments.add(ClassifyItemFragment.newInstance(categoryId))
        titles.add("推荐")

        t.data?.let { it ->
            if (null != it.currentSubCategory) {
                it.currentSubCategory?.forEach { childCategory ->
                    if (itemCategoryId == childCategory.id.toString()) {
                        // The +1 skips the leading tab: if itemCategoryId matches the sub-category
                        // at index 2, currentTab becomes 3. With no match it stays 0, and that
                        // value is applied only after the tab strip is bound to the pager.
                        currentTab = t.data.currentSubCategory.indexOf(childCategory)+1
                    }
                            fragments.add(ClassifyItemFragment.newInstance(categoryId, childCategory.id.toString()))
                            titles.add(childCategory.name)
                }
            }
        }
        // Up to six titles share the width equally; with seven or more, equal spacing is turned
        // off.
        tab_shop.isTabSpaceEqual = titles.count() <= 6
        val fragAdapter = FragmentLazyPagerAdapter(supportFragmentManager, fragments, titles.toMutableList())
        pager_shop.adapter = fragAdapter
        pager_shop.offscreenPageLimit = 3
        tab_shop.setViewPager(pager_shop)
        tab_shop.currentTab = currentTab
    }

    override fun onBannerLoaded(t: BannerInfoData) {
        // A null or empty banner list hides the banner instead of leaving a blank area.
        if (t.result.isNullOrEmpty()) {
            home_banner.visibility = View.GONE
        } else {
            home_banner.visibility = View.VISIBLE
            bannerAdapter.setNewInstance(t.result)
        }
    }

    override fun getLoadingTarget(): Any? {
        return base_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar?.statusBarColor(R.color.white)
                ?.fitsSystemWindows(true)
                ?.statusBarDarkFont(true)?.init()
    }
}
