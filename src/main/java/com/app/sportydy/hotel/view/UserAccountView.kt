/*
 * Callback receiving the account data UserAccountPresenter loads for the stored user.
 */
package com.app.sportydy.hotel.view

import com.app.sportydy.function.ticket.bean.UserAccountData
import com.hammera.common.baseUI.BaseView

interface UserAccountView : BaseView {
    fun showUserAccount(data: UserAccountData)
}
