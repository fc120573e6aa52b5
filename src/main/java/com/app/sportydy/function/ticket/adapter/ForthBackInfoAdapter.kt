/*
 * Lists the seat combinations of a round trip, one row per FlightSeatsBean. Each row shows the
 * price, an optional child price, and one summary line each for the outbound seat
 * (fromFlightSeatVo) and the return seat (backFlightSeatVo). passengerType is set from outside and
 * decides whether the child price appears. onCreateViewHolder registers the order button and both
 * info areas for the adapter's child-click callback.
 */
package com.app.sportydy.function.ticket.adapter

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.bean.ForthBackDetailData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@SuppressLint("ResourceType", "SetTextI18n")
class ForthBackInfoAdapter : BaseQuickAdapter<ForthBackDetailData.ResultBean.FlightSeatsBean, BaseViewHolder>(R.layout.item_plane_forthback_info){
    private var passengerType:Int =1
    override fun convert(
        helper: BaseViewHolder,
        item: ForthBackDetailData.ResultBean.FlightSeatsBean
    ) {

        val price_tv = helper.getView<TextView>(R.id.price_tv)
        val info_tv = helper.getView<TextView>(R.id.forthInfo_tv)
        val backInfo_tv = helper.getView<TextView>(R.id.backInfo_tv)
        val childrenPrice_tv = helper.getView<TextView>(R.id.childrenPrice_tv)
        // passengerType 1 hides the child price. Any other value shows chdPrice after a grey label
        // rendered from HTML.
        if (passengerType==1){
            childrenPrice_tv.visibility =View.GONE
        }else{
            childrenPrice_tv.visibility =View.VISIBLE
            childrenPrice_tv.text =Html.fromHtml("<font color='#999999'> 儿童 </font>"+"¥${item.chdPrice}")
        }
        price_tv.text = item?.price
        // discount is a string, and a non-numeric value makes toFloat throw. Values above 1 print
        // as given ("8.5" gives 8.5折). Values up to 1 are scaled by ten ("0.75" gives 7.5折), and
        // exactly 1 or 0 shows 全价.
        val startDis = item.fromFlightSeatVo.discount.toFloat()
        val startText = if (startDis>1){
            "${item.fromFlightSeatVo.seatMsg}${String.format("%.1f",startDis)}折"
        }else{
            val dis = String.format("%.1f",startDis*10)
            if (startDis==1.0f||startDis==0.0f) {
                "${item.fromFlightSeatVo.seatMsg}全价"
            }else{
                "${item.fromFlightSeatVo.seatMsg}${dis}折"
            }
        }
        info_tv.text = "${startText} | ${item.fromFlightSeatVo.refundInfo} ${item.fromFlightSeatVo.luggageInfo}"
        // The return seat follows the same discount rule as the outbound seat.
        val backDis = item.backFlightSeatVo.discount.toFloat()
        val backText = if (backDis>1){
            "${item.backFlightSeatVo.seatMsg}${String.format("%.1f",backDis)}折"
        }else{
            val dis = String.format("%.1f",backDis*10)
            if (backDis==1.0f||backDis==0.0f) {
                "${item.backFlightSeatVo.seatMsg}全价"
            }else{
                "${item.backFlightSeatVo.seatMsg}${dis}折"
            }
        }
        backInfo_tv.text = "${backText} | ${item.backFlightSeatVo.refundInfo} ${item.backFlightSeatVo.luggageInfo}"

    }

    /**
     * Only rows bound after this call see the new value, because the list is not refreshed here.
     */
    fun setPassengerType(passengerType: Int) {
        this.passengerType = passengerType
    }

    /**
     * The ids are added before super creates the holder, which wires clicks for the ids registered
     * so far. This runs again for every new holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        addChildClickViewIds(R.id.order_tv)
        addChildClickViewIds(R.id.info_rl)
        addChildClickViewIds(R.id.backInfo_rl)
        return super.onCreateViewHolder(parent, viewType)
    }
}
