/*
 * Binds one flight search result per row: the airline logo, a special-fare tag, departure and
 * arrival times and airports, the adult price with an optional child price, and a line joining
 * airline, flight number, aircraft name and a size label. Two values held on the adapter, seat
 * class and child price mode, decide which price fields convert reads. Callers change them only
 * through the two setters. Rows already on screen keep their old prices until they are bound
 * again.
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

class PlaneOneWayAdapter :
    BaseQuickAdapter<TicketSelectResponse.ResultBean.FlightsBean, BaseViewHolder>(R.layout.item_plane_no_add_on_select) {

    /**
     * Any value other than 1 makes convert show the business class prices instead of the economy
     * ones.
     */
    private var seatClass = 1
    /**
     * 1 hides the child price line. Any other value shows it, using the child fare that matches
     * the seat class.
     */
    private var childPriceMode = 1

    override fun convert(
        holder: BaseViewHolder,
        item: TicketSelectResponse.ResultBean.FlightsBean
    ) {

        val tvTicketTag = holder.getView<TextView>(R.id.tv_ticket_tag)
        val ivPlane = holder.getView<ImageView>(R.id.iv_plane_icon)
        val tvTime = holder.getView<TextView>(R.id.tv_start_time)
        val tvDepTime = holder.getView<TextView>(R.id.tv_dep_time)
        val tvPlace = holder.getView<TextView>(R.id.tv_place)
        val tvDepPlace = holder.getView<TextView>(R.id.tv_dep_place)
        val tvPrice = holder.getView<TextView>(R.id.tv_total_price)
        val tvPlaneInfo = holder.getView<TextView>(R.id.tv_plane_info)
        val tvChildPrice = holder.getView<TextView>(R.id.tv_child_price)

        ImageLoadUtils.loadImage(ivPlane, item.airlineLogo, R.drawable.placeholder_150, 50, 50)

        // Only the exact string "1" shows the tag; null or any other value hides it. Both branches
        // set visibility, so a recycled row never keeps a stale tag.
        if ("1" == item.hasEconomyClassDiscountSeat) {
            //是否是特价票
            tvTicketTag.visibility = View.VISIBLE
        } else {
            tvTicketTag.visibility = View.GONE
        }

        tvTime.text = item.depTime
        tvDepTime.text = item.arrTime
        tvPlace.text = item.depAirportName //机场名字
        tvDepPlace.text = item.arrAirportName //机场名字
        // Example: with seatClass 2 and childPriceMode 2, the row reads businessClassPrice and
        // chdBusinessClassPrice, so the child line shows "儿童¥" followed by that child fare.
        if (seatClass == 1) {
            tvPrice.text = "¥" + item.economyClassPrice
            if (childPriceMode == 1) {
                tvChildPrice.visibility = View.GONE
            } else {
                tvChildPrice.visibility = View.VISIBLE
                tvChildPrice.text = "儿童¥" + item.chdEconomyClassPrice
            }
        } else {
            tvPrice.text = "¥" + item.businessClassPrice
            if (childPriceMode == 1) {
                tvChildPrice.visibility = View.GONE
            } else {
                tvChildPrice.visibility = View.VISIBLE
                tvChildPrice.text = "儿童¥" + item.chdBusinessClassPrice
            }
        }

        //1是大型飞机 2是中型飞机 其他是小飞机
        var planeSize =
            if ("1" == item.planeSize) {
                " (大)"
            } else if ("2" == item.planeSize) {
                " (中)"
            } else {
                " (小)"
            }

        // Example: airline name "A", flight number "123", plane name "B" and planeSize "2" give
        // "A123 | B (中)".
        tvPlaneInfo.text = item.airlineName + item.flightNo + " | " + item.planeCnName + planeSize

    }

    /**
     * Only stores the value. Prices change the next time a row is bound.
     */
    fun setSeatClass(seatClass: Int) {
        this.seatClass = seatClass
    }

    fun setChildPriceMode(childPriceMode: Int) {
        this.childPriceMode = childPriceMode
    }
}
