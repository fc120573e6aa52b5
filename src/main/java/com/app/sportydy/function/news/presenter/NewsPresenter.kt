/*
 * Requests news categories and topic pages through NewsModel and passes the results to NewsView. A
 * response counts as success only when it is non-null, its errno is 0 and its data list is
 * non-null. Anything else goes to the view's onError with errmsg, or with a fixed fallback text
 * when the response itself is null. A thrown error reaches onError with its message.
 */
package com.app.sportydy.function.news.presenter

import com.app.sportydy.function.news.bean.TopicCategoryData
import com.app.sportydy.function.news.bean.TopicInfoData
import com.app.sportydy.function.news.model.NewsModel
import com.app.sportydy.function.news.view.NewsView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class NewsPresenter : BasePresenter<NewsModel, NewsView>() {

    fun loadCategories() {
        requestWithOptions(getModel()?.getCategories(), object : BaseObserver<TopicCategoryData?>() {
            override fun onNext(data: TopicCategoryData?) {
                // Treating a null data list as a failure lets showCategories read t.data without a
                // null check.
                if (data != null && data.errno == 0 && data.data != null) getView()?.showCategories(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun loadTopics(categoryId: String, page: Int, size: Int) {
        requestWithOptions(getModel()?.getTopics(categoryId, page, size), object : BaseObserver<TopicInfoData?>() {
            override fun onNext(data: TopicInfoData?) {
                // The same success test as for categories, so showTopics can use t.data.size
                // directly.
                if (data != null && data.errno == 0 && data.data != null) getView()?.showTopics(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
