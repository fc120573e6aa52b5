/*
 * Shows one paged list of coupons, either the usable ones or the others, depending on the type
 * given to newInstance, and reloads it after a payment event. Each load goes through loadCoupons,
 * which sends the type, page and page size to the presenter. The view callbacks showCouponList and
 * onError then close the refresh layout's spinners and decide whether load more stays on. The page
 * counter is the shared state: load more raises it, and a successful payment or a refresh puts it
 * back to 1. A failed load more lowers it again.
 */
package com.app.sportydy.function.home.fragment

import com.app.sportydy.R
import android.os.Bundle
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.home.adapter.CouponInvalidAdapter
import com.app.sportydy.function.home.adapter.CouponValidAdapter
import com.app.sportydy.function.home.bean.CouponListData
import com.app.sportydy.network.request.CouponListRequest
import com.app.sportydy.function.home.mvp.presenter.CouponPresenter
import com.app.sportydy.function.home.mvp.view.CouponView
import com.app.sportydy.payment.PayStatusEvent
import com.app.sportydy.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_base_recycler.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponItemFragment :
    SportBaseFragment<CouponListRequest, CouponView, CouponPresenter>(),
    CouponView,
    OnRefreshLoadMoreListener {

    /**
     * Both adapters are created, but only the one that matches mType is attached to the list and
     * filled with data.
     */
    private var invalidAdapter = CouponInvalidAdapter()
    private var validAdapter = CouponValidAdapter()
    // 1 shows the usable coupons, any other value the invalid ones
    private var mType = 1
    /**
     * Current page, starting at 1. showCouponList treats page 1 as a fresh list and any later page
     * as rows to append.
     */
    private var page = 1
    /**
     * Rows asked for per request. A reply shorter than this is taken as the last page.
     */
    private var pageSize = 15

    companion object FACTORY {
        /**
         * The type is stored in the arguments so that initView can read it back. A fragment
         * created any other way has null arguments, and initView then throws on the !!.
         */
        fun newInstance(type: Int): CouponItemFragment {
            val fragment = CouponItemFragment()
            val args = Bundle()
            args.putInt("mType", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_coupon_item

    override fun initView() {
        mType = arguments!!.getInt("mType")
        base_recycler.adapter = if (mType == 1) validAdapter else invalidAdapter
        base_refresh.setOnRefreshLoadMoreListener(this)
        // Load more starts off and is switched on only by showCouponList, once a full page
        // arrives. Refresh is turned off here, and nothing in this class turns it back on.
        base_refresh.setEnableLoadMore(false)
        base_refresh.setEnableRefresh(false)

        // Both adapters get the empty layout, so whichever one is attached shows it when a reply
        // holds no coupons.
        validAdapter.setEmptyView(R.layout.layout_empty)
        invalidAdapter.setEmptyView(R.layout.layout_empty)
    }

    private fun loadCoupons() {
        // Registration happens on the first load rather than in initView. The check stops later
        // loads from registering again, which EventBus rejects for a subscriber that is already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val params = hashMapOf<String, Any>()
        // canUse carries mType as it stands, so 1 asks for the usable list.
        params["canUse"] = mType
        params["page"] = page
        params["limit"] = pageSize
        presenter?.getCouponList(params)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs when a load fails. It closes both the refresh and the load-more spinner, whichever one
     * was running.
     */
    override fun onError(error: String) {
        ToastUtils.showToast(error)
        dismissLoading()
        // A failed load more steps back, so the next one asks for the same page again.
        if (base_refresh.isLoading) page--
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(payStatus: PayStatusEvent) {
        // Only a payment event with code 0 reloads. Page goes back to 1 so that showCouponList
        // replaces the list instead of appending to it.
        if (payStatus.code == 0) {
            page = 1
            loadCoupons()
        }
    }

    override fun loadInitialData() {
        loadCoupons()
    }

    override fun getLoadingTarget(): Any = base_refresh

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadCoupons()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadCoupons()
    }

    /**
     * page still holds the number that was asked for, so it tells a first page from a later one
     * here.
     */
    override fun showCouponList(t: CouponListData) {
        dismissLoading()
        base_refresh.finishRefresh()
        base_refresh.finishLoadMore()
        if (page == 1) {
            if (mType == 1) {
                // Clearing before adding drops the rows of an earlier load, for example when a
                // payment event reloads page 1.
                validAdapter.data.clear()
                validAdapter.addData(t.data!!)
            } else {
                invalidAdapter.data.clear()
                invalidAdapter.addData(t.data!!)
            }
        } else {
            if (mType == 1) {
                validAdapter.addData(t.data!!)
            } else {
                invalidAdapter.addData(t.data!!)
            }
        }
        // With pageSize 15, a reply of 15 coupons keeps load more on, while a reply of 9 turns it
        // off as the last page. A null data list has already thrown on the !! above.
        if (t.data!!.size < pageSize) {
            base_refresh.setEnableLoadMore(false)
        } else {
            base_refresh.setEnableLoadMore(true)
        }
    }
}
