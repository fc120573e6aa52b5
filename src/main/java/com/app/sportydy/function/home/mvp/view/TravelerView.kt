/*
 * onBoarderSaved has an empty default, so implementers that never save may skip it.
 */
package com.app.sportydy.function.home.mvp.view

import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.hammera.common.baseUI.BaseView

interface TravelerView : BaseView {
    fun showBoarderInfo(data: BoarderInfoData?)
    fun onBoarderRemoved(position: Int)
    fun onBoarderSaved() {}
}
