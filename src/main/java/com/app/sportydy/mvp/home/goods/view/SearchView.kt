/*
 * Callbacks for the recommended goods, the search suggestions and each page of search results.
 */
package com.app.sportydy.mvp.home.goods.view

import com.app.sportydy.function.home.bean.GoodRecommendData
import com.app.sportydy.function.home.bean.GoodSuggestData
import com.app.sportydy.function.home.bean.SearchGoodData
import com.hammera.common.baseUI.BaseView

interface SearchView : BaseView {
    fun showRecommendGoods(t: GoodRecommendData)
    fun showSuggestions(t: GoodSuggestData)
    fun showSearchResult(t: SearchGoodData)
}
