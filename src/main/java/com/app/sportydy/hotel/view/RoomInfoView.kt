/*
 * Extra interface receiving queryRoomInfo results when the attached view implements it.
 */
package com.app.sportydy.hotel.view

import com.app.sportydy.function.hotel.bean.RoomInfoData
import com.hammera.common.baseUI.BaseView

interface RoomInfoView : BaseView {
    fun showRoomInfo(data: RoomInfoData)

}
