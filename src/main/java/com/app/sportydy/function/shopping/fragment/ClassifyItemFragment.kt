/*
 * Loads the goods of one category page by page through the presenter and shows them in a
 * HotListAdapter, with pull to refresh and load more. The page counter is shared state: refresh
 * resets it to 1, load more raises it, and onGoodsLoaded uses it to choose between replacing and
 * appending.
 */
package com.app.sportydy.function.shopping.fragment

import android.os.Bundle
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.home.adapter.HotListAdapter
import com.app.sportydy.function.home.bean.ProductDataBean
import com.app.sportydy.function.shopping.mvp.model.GoodsListModel
import com.app.sportydy.function.shopping.mvp.presenter.GoodsListPresenter
import com.app.sportydy.function.shopping.mvp.view.GoodsListView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_classify_item.*

/**
 * One tab of the category screen: the goods of the category, or of one of its subcategories.
 */
class ClassifyItemFragment : SportBaseFragment<GoodsListModel, GoodsListView, GoodsListPresenter>(),
    GoodsListView, OnRefreshLoadMoreListener {

    private val adapter = HotListAdapter()
    // Page number sent with each request, starting at 1.
    private var page = 1
    private val pageSize = 10

    override fun getLayoutId(): Int = R.layout.fragment_classify_item

    override fun getLoadingTarget(): Any = base_refresh

    override fun initView() {
        base_recycler.adapter = adapter
        base_refresh.setOnRefreshLoadMoreListener(this)
        // Load more stays off until a full page has arrived.
        base_refresh.setEnableLoadMore(false)
    }

    override fun loadInitialData() {
        showLoadingView()
        loadGoods()
    }

    private fun loadGoods() {
        // The subcategory id wins over the category id; with neither, an empty id is sent.
        val categoryId = arguments?.getString("subId") ?: arguments?.getString("categoryId") ?: ""
        getPresenter()?.loadGoods(hashMapOf("categoryId" to categoryId, "page" to page, "limit" to pageSize))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadGoods()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadGoods()
    }

    override fun onGoodsLoaded(items: List<ProductDataBean>?) {
        finishSmartRefreshLayout()
        // Page 1 replaces the list and later pages append to it; a null list counts as empty.
        if (page == 1) adapter.setNewInstance(items.orEmpty().toMutableList()) else adapter.addData(items.orEmpty())
        // Only a full page keeps load more on: 10 items enable it, and 7 turn it off.
        base_refresh.setEnableLoadMore(items.orEmpty().size >= pageSize)
    }

    companion object {
        fun newInstance(categoryId: String): ClassifyItemFragment = ClassifyItemFragment().apply {
            arguments = Bundle().apply { putString("categoryId", categoryId) }
        }

        /**
         * When subId is given, it is the id that loadGoods sends.
         */
        fun newInstance(categoryId: String, subId: String): ClassifyItemFragment = ClassifyItemFragment().apply {
            arguments = Bundle().apply {
                putString("categoryId", categoryId)
                putString("subId", subId)
            }
        }
    }
}
