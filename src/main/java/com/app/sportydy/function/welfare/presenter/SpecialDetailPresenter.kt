/*
 * Requests a topic's detail and routes the answer to the view: a usable result goes to showDetail,
 * and anything else goes to onError with a message.
 */
package com.app.sportydy.function.welfare.presenter

import com.app.sportydy.function.welfare.bean.WelfareDetailData
import com.app.sportydy.function.welfare.model.WelfareModel
import com.app.sportydy.function.welfare.view.SpecialDetailView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class SpecialDetailPresenter : BasePresenter<WelfareModel, SpecialDetailView>() {

    fun loadDetail(id: Int) {
        requestWithOptions(getModel()?.getWelfareDetail(id), object : BaseObserver<WelfareDetailData?>() {
            override fun onNext(data: WelfareDetailData?) {
                // Success needs a non-null response, errno 0 and non-null data. Otherwise the
                // server's errmsg is shown, or the fallback text when there is none; for example,
                // errno 1 with an errmsg reports that errmsg.
                if (data != null && data.errno == 0 && data.data != null) getView()?.showDetail(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // The base observer runs first, then the view gets the exception message or the
                // same fallback text.
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
