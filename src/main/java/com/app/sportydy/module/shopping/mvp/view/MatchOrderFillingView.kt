/*
 * Callbacks for the match order form: each order preview, and the committed order.
 */
package com.app.sportydy.module.shopping.mvp.view

import com.app.sportydy.function.shopping.bean.OperationData
import com.app.sportydy.function.shopping.bean.OrderCommitResponce
import com.hammera.common.baseUI.BaseView

interface MatchOrderFillingView : BaseView {
    fun showMatchInfo(t: OperationData)
    fun onOrderCommitted(t: OrderCommitResponce)
}
