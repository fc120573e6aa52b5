package com.app.sportydy.function.ticket.adapter

import android.view.View
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.activity.PlaneOneWayActivity
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.utils.IntentUtils

/**
 * Opens the one-way flight search for the tapped recommended flight.
 */
 internal class FlightClickListener(val flight : RecommendFlightData.ResultBean.FlightBean) : View.OnClickListener {
     override fun onClick(v: View?) {
         // If the view or its context is null, nothing happens.
         v?.context?.let { context ->
             IntentUtils.create(context, PlaneOneWayActivity::class.java)
                 ?.put("cabinClass", flight?.cabinClass)
                 ?.put("passengerType", flight?.passengerType)
                 ?.put("arrivalAirport", flight?.arrCityCode)
                 ?.put("departureAirport", flight?.depCityCode)
                 ?.put("departureTime", TimeUtils.dateStrToMillis(flight?.flightTime, "yyyy-MM-dd"))
                 ?.put("startCity", flight?.depCityName)
                 ?.put("endCity", flight?.arrCityName)
                 ?.start()
         }
     }

}
