/*
 * Loads the goods that one coupon applies to and passes them to CouponGoodListView, or passes an
 * error message on a non-zero errno, a null answer or a failed request.
 */
package com.app.sportydy.mvp.home.coupon.presenter

import com.app.sportydy.function.home.bean.CouponGoodListData
import com.app.sportydy.mvp.home.coupon.view.CouponGoodListView
import com.app.sportydy.network.request.CouponGoodRequest
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class CouponGoodListPresenter : BasePresenter<CouponGoodRequest, CouponGoodListView>() {

    fun loadCouponGoodList(ucid: String?) {
        // A null ucid is turned into an empty string, so the model always gets a non-null String.
        requestWithOptions(getModel()?.getCouponGoods(ucid ?: ""), object : BaseObserver<CouponGoodListData?>() {
            override fun onNext(data: CouponGoodListData?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    // The whole answer is handed over and the view picks out the list.
                    getView()?.showGoodList(data)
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
