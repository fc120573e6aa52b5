/*
 * Shows news categories as tabs and the selected category's topics as a paged list below them.
 * loadInitialData asks the presenter for categories. showCategories builds the tabs and selects
 * the first one, which resets page to 1 and requests that category's first page. showTopics
 * replaces the list for page 1 and appends for later pages. The categoryId and page fields are
 * shared between tab selection and the load-more listener, so load-more fetches the next page of
 * the last selected tab.
 */
package com.app.sportydy.function.news.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseFragment
import com.app.sportydy.function.news.adapter.NewsAdapter
import com.app.sportydy.function.news.bean.TopicCategoryData
import com.app.sportydy.function.news.bean.TopicInfoData
import com.app.sportydy.function.news.model.NewsModel
import com.app.sportydy.function.news.presenter.NewsPresenter
import com.app.sportydy.function.news.view.NewsView
import com.app.sportydy.function.ticket.bean.TabEntity
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The news tab: one tab per topic category, the category's topics paged below. */
class HotNewsFragment : SportBaseFragment<NewsModel, NewsView, NewsPresenter>(), NewsView {
    private val adapter = NewsAdapter()
    private var categories: List<TopicCategoryData.DataBean> = emptyList()
    private var categoryId = ""
    private var page = 1
    /**
     * Both the request size and the full-page test in showTopics: a page with fewer than 10 items
     * switches load-more off.
     */
    private val pageSize = 10

    override fun getLayoutId(): Int = R.layout.fragment_hot_news

    override fun getLoadingTarget(): Any? = view?.findViewById<View>(R.id.base_refresh)

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.base_recycler).adapter = adapter
        // Pull-to-refresh is never offered. Load-more starts off and is enabled only by showTopics
        // once a full page arrives.
        refreshLayout().setEnableRefresh(false)
        refreshLayout().setEnableLoadMore(false)
        refreshLayout().setOnLoadMoreListener {
            // Incremented before the request so that showTopics sees page > 1 and appends instead
            // of replacing.
            page++
            presenter?.loadTopics(categoryId, page, pageSize)
        }
    }

    private fun refreshLayout() = requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh)

    override fun loadInitialData() {
        showLoadingView()
        presenter?.loadCategories()
    }

    override fun showCategories(t: TopicCategoryData) {
        dismissLoading()
        categories = t.data
        // An empty category list builds no tabs and requests no topics, so categories stays empty
        // and onError can still show the error state.
        if (categories.isEmpty()) return
        val tab = requireView().findViewById<CommonTabLayout>(R.id.tab_news)
        tab.setTabData(ArrayList<CustomTabEntity>(categories.map { TabEntity(it.name) }))
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) = selectCategory(position)
            override fun onTabReselect(position: Int) {}
        })
        selectCategory(0)
    }

    private fun selectCategory(position: Int) {
        // The numeric id is kept as a String because loadTopics takes a String category id.
        categoryId = categories[position].id.toString()
        page = 1
        presenter?.loadTopics(categoryId, page, pageSize)
    }

    override fun showTopics(t: TopicInfoData) {
        refreshLayout().finishLoadMore()
        // For example, switching tabs sets page back to 1, so the new tab's first page replaces
        // the old tab's rows; the third load-more has page 3 and appends.
        if (page == 1) adapter.setList(t.data) else adapter.addData(t.data)
        // A page of 10 items keeps load-more on; a page of 7 marks the end of the list.
        refreshLayout().setEnableLoadMore(t.data.size >= pageSize)
    }

    override fun onError(error: String) {
        super.onError(error)
        // Only a failure while no categories are held replaces the screen; a failed topic page
        // leaves the tabs and rows already shown.
        if (categories.isEmpty()) showErrorState()
    }
}
