/*
 * Displays one brand's shop. It shows the loading view over brand_base_layout and asks the
 * presenter for the brand named by the "brandId" extra. onBrandLoaded switches to the content and
 * replaces the generic title with the brand name. It then fills in the logo, name and description,
 * and lists the brand's goods.
 */
package com.app.sportydy.function.shopping.activity

import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseTitleActivity
import com.app.sportydy.function.home.adapter.HotListAdapter
import com.app.sportydy.function.shopping.bean.BrandResponce
import com.app.sportydy.function.shopping.mvp.model.GoodsListModel
import com.app.sportydy.function.shopping.mvp.presenter.GoodsListPresenter
import com.app.sportydy.function.shopping.mvp.view.GoodsListView
import com.app.sportydy.utils.ImageLoadUtils
import kotlinx.android.synthetic.main.activity_shop_brand.*

/**
 * A brand's shop: its logo, name and goods (extra "brandId").
 */
class ShopBrandActivity : SportBaseTitleActivity<GoodsListModel, GoodsListView, GoodsListPresenter>(), GoodsListView {

    private val adapter = HotListAdapter()

    override fun getLayoutId(): Int = R.layout.activity_shop_brand

    override fun getLoadingTarget(): Any = brand_base_layout

    override fun initView() {
        setTitleText("品牌店铺")
        base_recycler.adapter = adapter
    }

    override fun loadInitialData() {
        showLoadingView()
        // The extra is passed on as it is, even when it is null.
        getPresenter()?.loadBrand(intent.getStringExtra("brandId"))
    }

    override fun onBrandLoaded(brand: BrandResponce.Data) {
        showContentView()
        setTitleText(brand.name)
        findViewById<TextView>(R.id.tv_brand_name).text = brand.name
        findViewById<TextView>(R.id.tv_desc).text = brand.desc
        ImageLoadUtils.loadImage(findViewById<ImageView>(R.id.iv_brand_logo), brand.picUrl)
        // toMutableList gives the adapter its own mutable list, which is empty when goodsList is
        // null.
        adapter.setNewInstance(brand.goodsList.orEmpty().toMutableList())
    }
}
