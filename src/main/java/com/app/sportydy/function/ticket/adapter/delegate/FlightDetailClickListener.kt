package com.app.sportydy.function.ticket.adapter.delegate

import android.view.View
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.activity.PlaneOneWayActivity
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.utils.IntentUtils

/**
 * Opens the one-way flight search prefilled with this flight's cabin, passenger type, city codes,
 * city names and date.
 */
internal class FlightDetailClickListener(private val flight: RecommendFlightData.ResultBean.FlightBean): View.OnClickListener {
    override fun onClick(view: View) {
        view.context?.let { context ->
            IntentUtils.builder(context, PlaneOneWayActivity::class.java)
                    ?.put("cabinClass", flight.cabinClass)
                    ?.put("passengerType", flight.passengerType)
                    ?.put("arrivalAirport", flight.arrCityCode)
                    ?.put("departureAirport", flight.depCityCode)
                    ?.put("departureTime", TimeUtils.dateStrToMillis(flight.flightTime, "yyyy-MM-dd"))
                    ?.put("startCity", flight.depCityName)
                    ?.put("endCity", flight.arrCityName)
                    ?.start()
        }
    }

}
