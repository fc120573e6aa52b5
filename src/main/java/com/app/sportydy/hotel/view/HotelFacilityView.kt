/*
 * Extra interface: HotelDetailPresenter delivers facility results only to views implementing it.
 */
package com.app.sportydy.hotel.view

import com.app.sportydy.function.hotel.bean.HotelFacilityData
import com.hammera.common.baseUI.BaseView

interface HotelFacilityView : BaseView {
    fun showFacilities(data: HotelFacilityData)
}
