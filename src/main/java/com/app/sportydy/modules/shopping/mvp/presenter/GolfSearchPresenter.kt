/*
 * Runs a golf search through GolfSearchModel and hands the result items to GolfSearchView. Errno 0
 * counts as success. Anything else, a null answer or a failed request reaches onError with the
 * server message, the exception message or the fallback text.
 */
package com.app.sportydy.modules.shopping.mvp.presenter

import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.app.sportydy.function.shopping.mvp.model.GolfSearchModel
import com.app.sportydy.modules.shopping.mvp.view.GolfSearchView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

/**
 * The presenter of the golf search screen.
 */
class GolfSearchPresenter : BasePresenter<GolfSearchModel, GolfSearchView>() {

    fun searchGolf(params: HashMap<String, Any>, shouldClear: Boolean) {
        // The params map goes to the search call as it is.
        requestWithOptions(getModel()?.searchGolf(params), object : BaseObserver<GolfSearchData?>() {
            override fun onNext(data: GolfSearchData?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    // The items list is forwarded even when the payload or its items are null, so
                    // showList must accept null.
                    getView()?.showList(data.data?.items)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
