/*
 * Lists candidate flights for a round-trip search. Each row shows the airline logo, times,
 * airports, price, an optional child price, a sale tag, and an airline and plane line with a size
 * tag. cabinClass and passengerType, set through the setters, choose which prices appear, and
 * isItemIsSelect tints the selected row.
 */
package com.app.sportydy.function.ticket.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.bean.responses.TicketSelectResponse
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PlaneForthBackAdapter : BaseQuickAdapter<TicketSelectResponse.ResultBean.FlightsBean, BaseViewHolder>(R.layout.item_plane_forthback_ticket) {
    private var cabinClass:Int =1
    private var passengerType:Int =1
    override fun convert(
        helper: BaseViewHolder,
        item: TicketSelectResponse.ResultBean.FlightsBean
    ) {
        val info_rl = helper.getView<View>(R.id.content_rl)
        val sale_tv = helper.getView<TextView>(R.id.sale_tv)
        val airline_log_img = helper.getView<ImageView>(R.id.airline_log_img)
        val shipping_time_tv = helper.getView<TextView>(R.id.shipping_time_tv)
        val arrive_time_tv = helper.getView<TextView>(R.id.arrive_time_tv)
        val start_site_tv = helper.getView<TextView>(R.id.start_site_tv)
        val end_site_tv = helper.getView<TextView>(R.id.end_site_tv)
        val ticket_price_tv = helper.getView<TextView>(R.id.ticket_price_tv)
        val info_tv = helper.getView<TextView>(R.id.flightInfo_tv)
        val childrenPrice_tv = helper.getView<TextView>(R.id.childrenPrice_tv)

        ImageLoadUtils.loadImage(airline_log_img, item.airlineLogo, R.color.image_placeholder, 50, 50)
        // Only the string "1" shows the sale tag. Any other value, null included, hides it.
        if ("1" == item.hasEconomyClassDiscountSeat){
            sale_tv.visibility =View.VISIBLE
        }else{
            sale_tv.visibility =View.GONE
        }
        shipping_time_tv.text = item.depTime
        arrive_time_tv.text = item.arrTime
        start_site_tv.text =item.depAirportName
        end_site_tv.text = item.arrAirportName
        // cabinClass 1 takes the economy prices and any other value takes the business prices. In
        // both cases, passengerType 1 hides the child price.
        if (cabinClass==1){
            ticket_price_tv.text = item.economyClassPrice
            if (passengerType==1){
                childrenPrice_tv.visibility =View.GONE
            }else{
                childrenPrice_tv.visibility =View.VISIBLE
                childrenPrice_tv.text ="儿童¥${item.chdEconomyClassPrice}"
            }
        }else{
            ticket_price_tv.text = item.businessClassPrice
            if (passengerType==1){
                childrenPrice_tv.visibility =View.GONE
            }else{
                childrenPrice_tv.visibility =View.VISIBLE
                childrenPrice_tv.text = "儿童¥${item.chdBusinessClassPrice}"
            }
        }
        // planeSize "1" adds (大), "2" adds (中), and every other value, null included, falls
        // through to (小). For example, "2" with planeCnName 737 gives "airlineName | 737 (中)".
        val size = if ("1"== item.planeSize){
            " (大)"
        }else if ("2"== item.planeSize){
            " (中)"
        }else{
            " (小)"
        }
        info_tv.text = "${item.airlineName} | ${item.planeCnName}$size"
        // Both colours are set on every bind so a recycled row never keeps the selected
        // background.
        info_rl.setBackgroundColor(if(item.isItemIsSelect) context.resources.getColor(R.color.selected_bg) else context.resources.getColor(R.color.white))
    }

    /**
     * Neither setter notifies the adapter, so rows already on screen keep their old prices until
     * the list is rebound.
     */
    fun setCabinClass(cabinClass: Int) {
        this.cabinClass = cabinClass
    }
    fun setPassengerType(passengerType: Int) {
        this.passengerType = passengerType
    }
}
