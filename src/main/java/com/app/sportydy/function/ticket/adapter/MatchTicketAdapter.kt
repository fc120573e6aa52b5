/*
 * Renders each recommended match with its name, city and start time, plus a GridLayout holding one
 * inflated cell per recommended flight. Cells are rebuilt on every bind, sized to a shared
 * itemWidth, and each gets its own FlightClickListener. The title area uses the adapter's
 * child-click callback instead.
 */
package com.app.sportydy.function.ticket.adapter

import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.bean.RecommendFlightData
import com.app.sportydy.utils.DisplayUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MatchTicketAdapter : BaseQuickAdapter<RecommendFlightData.ResultBean, BaseViewHolder>(R.layout.item_match_ticket_layout) {
    /**
     * This is half the screen width after 61dp is removed, computed once when the adapter is
     * built. For example, a 1080px screen at 3x density gives (1080 - 183) / 2 = 448px per cell.
     */
    private var itemWidth = (DisplayUtils.getScreenWidth()-DisplayUtils.dpToPx(61f))/2
    init {
        // Registers title_ll for the adapter's child-click callback before any row is made, since
        // rows take their child clicks when created. Each flight cell gets its own FlightClickListener.
        addChildClickViewIds(R.id.title_ll)
    }
    override fun convert(
        helper: BaseViewHolder,
        match: RecommendFlightData.ResultBean
    ) {
        helper.setText(R.id.name_tv, match.goodsName)
        helper.setText(R.id.site_tv, match.cityname)
        helper.setText(R.id.time_tv, match.matchStartTime)
        val gridLayout = helper.getView<GridLayout>(R.id.gridLayout)
        // Clearing the grid first stops a recycled row from showing the previous match's cells. A
        // null flight list leaves the grid empty.
        gridLayout.removeAllViews()
        if (match.flight != null) {
            for (item in match.flight) {
                val view = View.inflate(gridLayout.context, R.layout.item_recommond_flight, null)
                // Each cell is inflated without a parent, so its width and 5dp margins come only
                // from these params when it is added.
                val params = GridLayout.LayoutParams()
                params.width = itemWidth
                params.leftMargin = DisplayUtils.dpToPx(5f)
                params.rightMargin = DisplayUtils.dpToPx(5f)
                params.topMargin = DisplayUtils.dpToPx(5f)
                params.bottomMargin = DisplayUtils.dpToPx(5f)
                val start_tv: TextView = view.findViewById(R.id.start_tv)
                val end_tv: TextView = view.findViewById(R.id.end_tv)
                val flightTime_tv: TextView = view.findViewById(R.id.shipping_time_tv)
                val price_tv: TextView = view.findViewById(R.id.price_tv)
                start_tv.text = item.depCityName
                end_tv.text = item.arrCityName
                price_tv.text =item.price
                flightTime_tv.text =item.showFlightTime
                val item_rl = view.findViewById<View>(R.id.item_rl)
                item_rl.setOnClickListener(FlightClickListener(item))
                gridLayout.addView(view, params)
            }
        }
    }
}
