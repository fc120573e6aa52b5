/*
 * Binds each flight of a ticket search result into one list row: airline logo, departure and
 * arrival times and airports, a line with airline, flight number, plane name and size, and a price
 * label. The price label comes from the adapter-wide price and auditStatus fields, not from the
 * flight. So every row shows the same price state, and the caller sets those fields before the
 * rows are bound.
 */
package com.app.sportydy.function.order.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.bean.responses.TicketSelectResponse
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.math.BigDecimal

class ChangFlightInfoAdapter :
    BaseQuickAdapter<TicketSelectResponse.ResultBean.FlightsBean, BaseViewHolder>(R.layout.item_search_flight_info_list) {
    var subtitle = ""
    /**
     * Shared by all rows. Null shows the pending label, and a value equal to zero shows the free
     * label.
     */
    var price: BigDecimal? = null
    /**
     * A value of 6 makes every row show the review label whatever the price is. Any other value
     * falls through to the price rules.
     */
    var auditStatus = 1
    override fun convert(holder: BaseViewHolder, item: TicketSelectResponse.ResultBean.FlightsBean) {
        val bitmapImg = holder.getView<ImageView>(R.id.bitmap_img)
        val flightTime = holder.getView<TextView>(R.id.flight_time)
        val arrivalTime = holder.getView<TextView>(R.id.arrival_time)
        val flightAirport = holder.getView<TextView>(R.id.flight_airport)
        val arrivalAirport = holder.getView<TextView>(R.id.arrival_airport)
        val priceView = holder.getView<TextView>(R.id.price)
        val flightInfo = holder.getView<TextView>(R.id.flight_info)
        ImageLoadUtils.loadImage(
            bitmapImg,
            item.airlineLogo,
            R.color.bg_color,
            50,
            50
        )
        flightTime.text = item.depTime
        arrivalTime.text = item.arrTime
        flightAirport.text = item.depAirportName
        arrivalAirport.text = item.arrAirportName
        // Only the strings "1" and "2" map to large and medium. Any other value, null included, is
        // shown as small.
        val sizeText = if (item.planeSize == "1") {
            " (大)"
        } else if (item.planeSize == "2") {
            " (中)"
        } else {
            " (小)"
        }
        flightInfo.text = item.airlineName + item.flightNo + " | " + item.planeCnName + sizeText
        if (auditStatus == 6){
            priceView.text = "待审核"
        }else{
            if (this.price == null) {
                priceView.text = "待定"
            } else {
                if (this.price!!.toFloat() == 0f){
                    priceView.text = "免费"
                }else{
                    // The amount goes through Float, so a price of 100.00 prints as "¥ 100.0" and
                    // a price of 1280.50 prints as "¥ 1280.5".
                    priceView.text = "¥ " + this.price!!.toFloat()
                }
            }
        }
    }
}
