/*
 * Flight search home callbacks, each called only on a successful response: recommended flights,
 * low-price routes from the departure city, and cities grouped for the picker.
 */
package com.app.sportydy.mvp.ticket.plane.view

import com.app.sportydy.custom.view.citypicker.model.City
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.function.ticket.bean.RecommendLowPriceData
import com.hammera.common.baseUI.BaseView
import java.util.LinkedHashMap

interface PlaneTicketView : BaseView {
    fun onRecommendFlightsLoaded(data: RecommendFlightData)

    fun onLowPriceLoaded(data: RecommendLowPriceData)

    fun onCitiesLoaded(citiesMap: LinkedHashMap<String, List<City>>?)
}
