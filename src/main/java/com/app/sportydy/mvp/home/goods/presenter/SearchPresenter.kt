/*
 * Loads the recommended goods, the search suggestions and the search results for the product
 * search screen. All of them go through one generic load helper, which applies the same success
 * test and error reporting to each, so their behaviour stays the same. Each public method gives
 * the helper a request, a way to read errno and errmsg from its answer type, and the view callback
 * to call on success.
 */
package com.app.sportydy.mvp.home.goods.presenter

import com.app.sportydy.function.home.bean.GoodRecommendData
import com.app.sportydy.function.home.bean.GoodSuggestData
import com.app.sportydy.function.home.bean.SearchGoodData
import com.app.sportydy.mvp.home.goods.view.SearchView
import com.app.sportydy.network.request.GoodRequest
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter
import io.reactivex.Observable

/** The presenter of the product search screen. */
class SearchPresenter : BasePresenter<GoodRequest, SearchView>() {

    fun loadRecommendGoods() {
        // The lambda pulls the status pair out of the answer, so load never needs to know the
        // answer type.
        load(getModel()?.getRecommendGoods(), { it.errno to it.errmsg }) { getView()?.showRecommendGoods(it) }
    }

    fun loadSuggestions() {
        load(getModel()?.getSuggestGoods(), { it.errno to it.errmsg }) { getView()?.showSuggestions(it) }
    }

    fun searchGoods(keyword: String, page: Int, pageSize: Int) {
        load(getModel()?.searchGoods(keyword, page, pageSize), { it.errno to it.errmsg }) { getView()?.showSearchResult(it) }
    }

    /** The next page of a search; [showLoading] is not used by this screen. */
    fun loadMoreGoods(keyword: String, page: Int, pageSize: Int, showLoading: Boolean) {
        // The next page goes to showSearchResult like a first search, so the view must tell pages
        // apart by the page it asked for.
        searchGoods(keyword, page, pageSize)
    }

    /**
     * status turns an answer into (errno, errmsg), and show is called only on success.
     */
    private fun <T> load(source: Observable<T>?, status: (T) -> Pair<Int, String?>, show: (T) -> Unit) {
        requestWithOptions(source, object : BaseObserver<T?>() {
            override fun onNext(data: T?) {
                // A null answer becomes the status -1 with no message, so it can never pass the
                // errno == 0 test.
                val (errno, errmsg) = if (data != null) status(data) else -1 to null
                // With a (3, null) status, or a null answer, the view gets the fallback text. With
                // (0, x) and an answer present, show runs.
                if (data != null && errno == 0) show(data) else getView()?.onError(errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A throwable with no message shows the fallback text.
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
