/*
 * Opens PlaneOneWayActivity for one recommended flight when its view is clicked, copying the
 * flight's cabin class, passenger type, city codes, city names and date into intent extras so the
 * one-way search starts prefilled.
 */
package com.app.sportydy.function.ticket.adapter.delegate

import android.view.View
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.activity.PlaneOneWayActivity
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.utils.IntentUtils

internal class FlightDetailClickListener(private val flight: RecommendFlightData.ResultBean.FlightBean): View.OnClickListener {
    override fun onClick(view: View) {
        // Each step is null-safe: if the view has no context or IntentUtils.createBuilder returns
        // null, no activity starts and the click does nothing.
        view.context?.let { context ->
            IntentUtils.createBuilder(context, PlaneOneWayActivity::class.java)
                    ?.putExtra("cabinClass", flight.cabinClass)
                    ?.putExtra("passengerType", flight.passengerType)
                    ?.putExtra("arrivalAirport", flight.arrCityCode)
                    ?.putExtra("departureAirport", flight.depCityCode)
                    ?.putExtra("departureTime", TimeUtils.dateStrToMillis(flight.flightTime, "yyyy-MM-dd"))
                    ?.putExtra("startCity", flight.depCityName)
                    ?.putExtra("endCity", flight.arrCityName)
                    ?.start()
        }
    }

}
