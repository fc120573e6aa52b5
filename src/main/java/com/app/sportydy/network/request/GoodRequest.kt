/*
 * A paged keyword search plus two parameterless lists, with getSuggestGoods calling
 * getRecommendWords and getRecommendGoods calling getSearchRecommend. Each result is null when
 * getService() is null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.GoodRecommendData
import com.app.sportydy.function.home.bean.GoodSuggestData
import com.app.sportydy.function.home.bean.SearchGoodData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class GoodRequest:BaseModel<SportyDyApi>() {
    fun searchGoods(keyword:String,page:Int,pageSize:Int): Observable<SearchGoodData>? = getService()?.searchGoods(keyword,page,pageSize)
    fun getSuggestGoods(): Observable<GoodSuggestData>? = getService()?.getRecommendWords()
    fun getRecommendGoods(): Observable<GoodRecommendData>? = getService()?.getSearchRecommend()
}
