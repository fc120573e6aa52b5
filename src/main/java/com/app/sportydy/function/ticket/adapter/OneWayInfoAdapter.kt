/*
 * Lists the seat options of a one-way flight. Each FlightSeatBean row shows its price, an optional
 * child price, and one line combining the seat name, discount, refund and luggage text. The order
 * button and the info line are registered as child-click views.
 */
package com.app.sportydy.function.ticket.adapter

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.bean.FlightSeatBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@SuppressLint("ResourceType", "SetTextI18n")
class OneWayInfoAdapter : BaseQuickAdapter<FlightSeatBean,BaseViewHolder>(R.layout.item_plane_ticket_info) {
    private var passengerType:Int =1
    override fun convert(helper: BaseViewHolder, item: FlightSeatBean) {
        val price_tv = helper.getView<TextView>(R.id.price_tv)
        val childrenPrice_tv = helper.getView<TextView>(R.id.childrenPrice_tv)
        val info_tv = helper.getView<TextView>(R.id.info_tv)
        price_tv.text = item.price
        // passengerType 1 hides the child price. Any other value shows chdPrice behind a grey HTML
        // label.
        if (passengerType==1){
            childrenPrice_tv.visibility =View.GONE
        }else{
            childrenPrice_tv.visibility =View.VISIBLE
            childrenPrice_tv.text =Html.fromHtml("<font color='#999999'> 儿童 </font>"+"¥${item.chdPrice}")
        }
        // Discounts above 1 print as given ("9" gives 9.0折). Other values are multiplied by ten
        // ("0.85" gives 8.5折), and exactly 1 or 0 shows 全价 instead.
        info_tv.text = if (item.discount.toFloat()>1){
            val dis = String.format("%.1f",item.discount.toFloat())
            "${item.seatMsg}${dis}折 | ${item.refundInfo} ${item.luggageInfo}"
        }else{
            val discount = item.discount
            val dis = String.format("%.1f",item.discount.toFloat()*10)
            if (discount.toFloat()==1.0f||discount.toFloat()==0.0f) {
                "${item.seatMsg}全价 | ${item.refundInfo} ${item.luggageInfo}"
            }else{
                "${item.seatMsg}${dis}折 | ${item.refundInfo} ${item.luggageInfo}"
            }
        }
    }

    /**
     * This affects only rows bound after the call, so callers must refresh the list themselves.
     */
    fun setPassengerType(passengerType: Int) {
        this.passengerType = passengerType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        addChildClickViewIds(R.id.order_tv)
        addChildClickViewIds(R.id.info_tv)
        return super.onCreateViewHolder(parent, viewType)
    }
}
