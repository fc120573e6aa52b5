/*
 * Callbacks NewsPresenter invokes with a successful category list or topic page; failures use
 * BaseView's onError.
 */
package com.app.sportydy.function.news.view

import com.app.sportydy.function.news.bean.TopicCategoryData
import com.app.sportydy.function.news.bean.TopicInfoData
import com.hammera.common.baseUI.BaseView

interface NewsView : BaseView {
    fun showCategories(t: TopicCategoryData)
    fun showTopics(t: TopicInfoData)
}
