/*
 * Feeds the flight search home: recommended flights and the picker's city list on load, and
 * low-price routes once a departure city is known. Only successful responses reach the view. An
 * unsuccessful or null response leaves the screen as it was, and failed requests are left to
 * BaseObserver.
 */
package com.app.sportydy.mvp.ticket.plane.presenter

import com.app.sportydy.custom.view.citypicker.model.City
import com.app.sportydy.function.ticket.bean.FlightCityData
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.function.ticket.bean.RecommendLowPriceData
import com.app.sportydy.hotel.presenter.groupCities
import com.app.sportydy.mvp.ticket.plane.model.PlaneTicketModel
import com.app.sportydy.mvp.ticket.plane.view.PlaneTicketView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class PlaneTicketPresenter : BasePresenter<PlaneTicketModel, PlaneTicketView>() {

    /** Recommended match flights and the city list of the pickers. */
    fun loadData() {
        // This request and the city request below report to separate callbacks; nothing here
        // orders them.
        requestWithOptions(getModel()?.getRecommendFlights(), object : BaseObserver<RecommendFlightData?>() {
            override fun onNext(data: RecommendFlightData?) {
                if (data != null && data.isSuccess()) getView()?.onRecommendFlightsLoaded(data)
            }
        })
        requestWithOptions(getModel()?.getFlightCities(), object : BaseObserver<FlightCityData?>() {
            override fun onNext(data: FlightCityData?) {
                if (data != null && data.isSuccess()) {
                    // Each flight city is turned into the picker's City model with its name,
                    // pinyin and code, and then the imported groupCities builds the letter map.
                    getView()?.onCitiesLoaded(groupCities(data.result.map { City(it.name, it.pinyin, it.code) }))
                }
            }
        })
    }

    /** Low-price routes from the departure city. */
    fun loadCityData(cityCode: String) {
        requestWithOptions(getModel()?.getFlightLowPrice(cityCode), object : BaseObserver<RecommendLowPriceData?>() {
            override fun onNext(data: RecommendLowPriceData?) {
                if (data != null && data.isSuccess()) getView()?.onLowPriceLoaded(data)
            }
        })
    }
}
