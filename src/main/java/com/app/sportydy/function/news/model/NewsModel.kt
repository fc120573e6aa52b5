/*
 * Wraps the SportyDyApi service for the news screen. Categories are requested with the fixed type
 * "news", and topics by category id, page and size. Both return null when getService() yields
 * null.
 */
package com.app.sportydy.function.news.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.news.bean.TopicCategoryData
import com.app.sportydy.function.news.bean.TopicInfoData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class NewsModel : BaseModel<SportyDyApi>() {
    fun getCategories(): Observable<TopicCategoryData>? = getService()?.getTopicCategories("news")
    fun getTopics(categoryId: String, page: Int, size: Int): Observable<TopicInfoData>? =
        getService()?.getTopicInfoList(categoryId, page, size)
}
