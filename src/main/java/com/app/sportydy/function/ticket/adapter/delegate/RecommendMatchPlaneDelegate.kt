/*
 * Renders one recommended match per list row for a MultiType adapter: its name, city and start
 * time, plus a grid holding one card per recommended flight. A click on the row's detail view
 * passes the whole match to the external listener. A click on a flight card opens the one-way
 * flight search through FlightDetailClickListener.
 */
package com.app.sportydy.function.ticket.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.utils.DisplayUtils
import com.drakeet.multitype.ItemViewDelegate

class RecommendMatchPlaneDelegate : ItemViewDelegate<RecommendFlightData.ResultBean, RecommendMatchPlaneDelegate.ViewHolder>() {

    /**
     * Set by the owner; while it is null, detail clicks are ignored.
     */
    var listener: OnFlightSelectListener? = null
    /**
     * Half of what remains after 61dp is taken off the screen width, e.g. a 1080px screen at 3x
     * density gives (1080 - 183) / 2 = 448px per card.
     */
    private val itemWidth: Int = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(61f)) / 2

    override fun onBindViewHolder(holder: ViewHolder, item: RecommendFlightData.ResultBean) {
        holder.apply {
            tvMatchName.text = item.goodsName
            tvMatchPlace.text = item.cityname
            tvMatchTime.text = item.matchStartTime
            detailView.setOnClickListener {
                listener?.onFlightSelected(item)
            }
            // Holders are recycled, so cards from the previously bound match must be cleared
            // before this match's cards are added; a null flight list leaves the grid empty.
            ticketGrid.removeAllViews()
            item.flight?.forEach { flight ->
                val view = View.inflate(ticketGrid.context, R.layout.item_recommend_ticket, null)
                // A fixed width plus 5dp margins on every side keeps all cards the same size,
                // whatever their text.
                val layoutParams = GridLayout.LayoutParams()
                layoutParams.width = itemWidth
                layoutParams.leftMargin = DisplayUtils.dpToPx(5f)
                layoutParams.rightMargin = DisplayUtils.dpToPx(5f)
                layoutParams.topMargin = DisplayUtils.dpToPx(5f)
                layoutParams.bottomMargin = DisplayUtils.dpToPx(5f)
                val tvStartCity = view.findViewById<TextView>(R.id.tv_start_city)
                val tvEndCity = view.findViewById<TextView>(R.id.tv_end_city)
                val tvTime = view.findViewById<TextView>(R.id.tv_start_time)
                val tvPrice = view.findViewById<TextView>(R.id.tv_price)
                val detailLayout = view.findViewById<View>(R.id.ll_detail)
                tvStartCity.text = flight.depCityName
                tvEndCity.text = flight.arrCityName
                tvPrice.text = flight.price
                tvTime.text = flight.showFlightTime
                // Each card gets its own listener that holds that flight, so a tap launches the
                // search for the matching flight.
                detailLayout.setOnClickListener(FlightDetailClickListener(flight))
                ticketGrid.addView(view, layoutParams)
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val inflateView = View.inflate(context, R.layout.item_recommend_match_pop, null)
        return ViewHolder(inflateView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMatchName = itemView.findViewById<TextView>(R.id.tv_match_name)
        val tvMatchPlace = itemView.findViewById<TextView>(R.id.tv_match_place)
        val tvMatchTime = itemView.findViewById<TextView>(R.id.tv_match_time)
        val detailView = itemView.findViewById<View>(R.id.tv_detail_view)
        val ticketGrid = itemView.findViewById<GridLayout>(R.id.ticket_grid)
    }
}
