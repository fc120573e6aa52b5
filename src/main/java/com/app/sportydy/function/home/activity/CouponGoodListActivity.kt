/*
 * Shows the goods a coupon applies to. loadInitialData reads the coupon id from the launching
 * intent and asks the presenter for the list. The result comes back through showGoodList, which
 * fills the adapter. The refresh layout serves only as the loading target, since initView switches
 * off both pull-to-refresh and load-more. Tapping an item opens that item's goods detail screen.
 */
package com.app.sportydy.function.home.activity

import android.os.Bundle
import com.app.sportydy.R
import com.app.sportydy.network.request.CouponGoodRequest
import com.app.sportydy.mvp.home.coupon.presenter.CouponGoodListPresenter
import com.app.sportydy.mvp.home.coupon.view.CouponGoodListView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.home.adapter.TransverseGoodAdapter
import com.app.sportydy.function.home.bean.CouponGoodListData
import com.app.sportydy.utils.IntentUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_coupon_good_list.*

/**
 *@class 文件名：CouponGoodListActivity
 */
class CouponGoodListActivity : SportBaseActivity<CouponGoodRequest, CouponGoodListView, CouponGoodListPresenter>(), CouponGoodListView {

    var goodAdapter=TransverseGoodAdapter()

    // Decides in showGoodList whether incoming data replaces the list (value 1) or is appended to
    // it; it starts at 1.
    private var page=1
    override fun getLayoutId(): Int {
        return R.layout.activity_coupon_good_list
    }

    override fun getLoadingTarget(): Any {
        return  findViewById(R.id.base_refresh) as SmartRefreshLayout
    }

    override fun initView() {
        iv_back.setOnClickListener { finish() }
        base_recycler.adapter=goodAdapter
        base_refresh.setEnableLoadMore(false)
        base_refresh.setEnableRefresh(false)
        // Shown whenever the adapter holds no items, for example when page 1 arrives with null
        // data after the list was cleared.
        goodAdapter.setEmptyView(R.layout.data_empty_layout)
        // Passes the item's detailType and its goodsId, converted to a string, so the detail
        // screen can pick its view for that goods type.
        goodAdapter.setOnItemClickListener { adapter, view, position ->
            IntentUtils.startGoodsDetail(this,goodAdapter.getItem(position).detailType,goodAdapter.getItem(position).goodsId.toString())
        }
    }

    override fun loadInitialData() {
        showLoadingView()
        // getStringExtra returns null when the extra is missing, and that null is passed on to the
        // presenter unchanged.
        val ucid=intent.getStringExtra("ucid")
        mPresenter?.loadCouponGoodList(ucid)
    }

    override fun showGoodList(t: CouponGoodListData) {
        // This closes the loading indicator opened in loadInitialData.
        dismissLoading()
        // Both finish calls end any refresh or load-more state on the layout, whichever one was
        // running.
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
        // On page 1 the old items are cleared first, so a repeated load replaces the list instead
        // of duplicating it.
        if (page==1){
            goodAdapter.data.clear()
            t.data?.let { goodAdapter.addData(it) }
        }else{
            t.data?.let { goodAdapter.addData(it) }
        }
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
