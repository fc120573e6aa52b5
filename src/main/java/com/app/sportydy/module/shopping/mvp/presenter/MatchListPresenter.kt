/*
 * Loads one page of recommended matches and hands it to MatchListView, or hands an error message
 * when errno is non-zero, the answer is null or the request fails.
 */
package com.app.sportydy.module.shopping.mvp.presenter

import com.app.sportydy.function.home.bean.MatchInfoData
import com.app.sportydy.function.shopping.mvp.model.MatchListModel
import com.app.sportydy.module.shopping.mvp.view.MatchListView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class MatchListPresenter : BasePresenter<MatchListModel, MatchListView>() {

    /**
     * page and limit are passed through unchanged; the presenter keeps no paging state.
     */
    fun loadMatchList(page: Int, limit: Int) {
        requestWithOptions(getModel()?.getRecommendMatches(page, limit), object : BaseObserver<MatchInfoData?>() {
            override fun onNext(data: MatchInfoData?) {
                if (data != null && data.errno == 0) getView()?.onMatchInfoLoaded(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // The text is e.toString(), so it carries the exception class name.
                getView()?.onError(e.toString())
            }
        })
    }
}
