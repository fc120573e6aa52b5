/*
 * Pages of recommended matches, with page and limit passed through unchanged; null when
 * getService() yields no service.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.MatchInfoData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class MatchListModel : BaseModel<SportyDyApi>() {
    fun getRecommendMatches(page: Int, limit: Int): Observable<MatchInfoData>? = getService()?.getRecommendMatches(page, limit)
}
