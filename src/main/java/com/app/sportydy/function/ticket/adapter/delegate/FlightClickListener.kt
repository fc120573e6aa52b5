/*
 * Opens the one-way flight search for a recommended low-price route when its card is tapped. It
 * passes the cabin class, passenger type, city codes, city names and the flight date.
 */
package com.app.sportydy.function.ticket.adapter.delegate

import android.view.View
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.activity.PlaneOneWayActivity
import com.app.sportydy.function.ticket.bean.RecommendLowPriceData
import com.app.sportydy.utils.IntentUtils

/**
 * Holds the bean of one route. The grid delegate creates a new listener for each card it builds.
 */
internal class FlightClickListener(private val bean: RecommendLowPriceData.ResultBean) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val context = v.context
        context?.let {
            // The flight date, a yyyy-MM-dd string, is turned into milliseconds before it is sent.
            // The city codes go under the arrival and departure airport keys.
            IntentUtils.createBuilder(v.context, PlaneOneWayActivity::class.java)
                ?.putExtra("cabinClass", bean.cabinClass)
                ?.putExtra("passengerType", bean.passengerType)
                ?.putExtra("arrivalAirport", bean.arrCityCode)
                ?.putExtra("departureAirport", bean.depCityCode)
                ?.putExtra("departureTime", TimeUtils.dateStrToMillis(bean.flightTime, "yyyy-MM-dd"))
                ?.putExtra("startCity", bean.depCityName)
                ?.putExtra("endCity", bean.arrCityName)
                ?.start()
        }
    }
}
