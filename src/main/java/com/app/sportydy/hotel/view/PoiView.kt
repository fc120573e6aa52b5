package com.app.sportydy.hotel.view

import com.amap.api.services.core.PoiItem
import com.hammera.common.baseUI.BaseView

/**
 * Receives search results only for a successful query; failures become toasts.
 */
interface PoiView : BaseView {
    /**
     * Shows the POIs found by a search.
     */
    fun showPois(list: List<PoiItem>)
}
