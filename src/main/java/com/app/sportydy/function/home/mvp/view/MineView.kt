/*
 * Implemented by NewMainCenterFragment; MinePresenter calls each method only after checking its
 * payload is present.
 */
package com.app.sportydy.function.home.mvp.view

import com.app.sportydy.function.home.bean.UserInfoData
import com.app.sportydy.function.home.bean.UserOrderNumData
import com.hammera.common.baseUI.BaseView

interface MineView : BaseView {
    fun showUserInfo(data: UserInfoData)
    fun showOrderNum(data: UserOrderNumData)
}
