/*
 * Receives the pay info of the orders and the user's account from PayPresenter on success.
 */
package com.app.sportydy.mvp.shopping.pay.view

import com.app.sportydy.function.shopping.bean.OrderPayInfoData
import com.app.sportydy.function.ticket.bean.UserAccountData
import com.hammera.common.baseUI.BaseView

interface PayView : BaseView {
    fun showOrderInfo(result: OrderPayInfoData)
    fun showAccountInfo(result: UserAccountData)
}
