/*
 * Receives activity info from EventListPresenter, only for replies with errno 0.
 */
package com.app.sportydy.function.home.mvp.view

import com.app.sportydy.function.home.bean.ActivityInfoData
import com.hammera.common.baseUI.BaseView

interface EventListView : BaseView {
    fun showActivityInfo(t: ActivityInfoData)
}
