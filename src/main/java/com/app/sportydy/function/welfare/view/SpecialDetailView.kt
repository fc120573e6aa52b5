/*
 * Adds to BaseView the callback that receives a loaded topic detail.
 */
package com.app.sportydy.function.welfare.view

import com.app.sportydy.function.welfare.bean.WelfareDetailData
import com.hammera.common.baseUI.BaseView

interface SpecialDetailView : BaseView {
    fun showDetail(t: WelfareDetailData)
}
