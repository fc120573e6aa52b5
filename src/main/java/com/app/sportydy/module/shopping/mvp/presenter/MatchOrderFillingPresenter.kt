/*
 * Backs the match order form. Checking out the cart and changing the coupon both answer with an
 * order preview, and both feed one shared observer that calls showMatchInfo. Submitting the order
 * is separate and ends in onOrderCommitted. Any non-zero errno, null answer or transport failure
 * goes to onError.
 */
package com.app.sportydy.module.shopping.mvp.presenter

import com.app.sportydy.function.shopping.bean.OperationData
import com.app.sportydy.function.shopping.bean.OrderCommitResponce
import com.app.sportydy.function.shopping.bean.OrderParams
import com.app.sportydy.function.shopping.mvp.model.MatchOrderFillingModel
import com.app.sportydy.module.shopping.mvp.view.MatchOrderFillingView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class MatchOrderFillingPresenter : BasePresenter<MatchOrderFillingModel, MatchOrderFillingView>() {

    fun loadOrderDetail(params: Map<String, String>) {
        // The params map is passed as it is to the cart checkout that builds the preview.
        requestWithOptions(getModel()?.checkoutCart(params), operationObserver())
    }

    /** The answer is the order preview with the new coupon, shown again with its price. */
    fun changeCoupon(params: HashMap<String, Any>) {
        requestWithOptions(getModel()?.setGoodsCoupon(params), operationObserver())
    }

    private fun operationObserver() = object : BaseObserver<OperationData?>() {
        override fun onNext(data: OperationData?) {
            // Success needs both a non-null data payload and errno 0. A zero errno with no payload
            // is still reported as an error, with errmsg or the fallback text.
            if (data?.data != null && data.errno == 0) getView()?.showMatchInfo(data)
            else getView()?.onError(data?.errmsg ?: "网络错误")
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            getView()?.onError(e.toString())
        }
    }

    /**
     * Committing does not reload the preview; the view receives only the commit answer.
     */
    fun commitOrder(params: OrderParams) {
        requestWithOptions(getModel()?.submitMatchOrder(params), object : BaseObserver<OrderCommitResponce?>() {
            override fun onNext(data: OrderCommitResponce?) {
                // Success is only errno 0; anything else reports errmsg or the fallback text.
                if (data != null && data.errno == 0) getView()?.onOrderCommitted(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // e.toString() gives the class name plus message, and "null" for a null e.
                getView()?.onError(e.toString())
            }
        })
    }
}
