/*
 * Shows each saved flight search as one line of text: the route with a single date for type 0, or
 * the route with outbound and return dates for any other type.
 */
package com.app.sportydy.function.ticket.adapter

import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.bean.PlaneSelectData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PlaneSelectHistoryAdapter(layoutResId: Int = R.layout.item_plane_select_history) :
    BaseQuickAdapter<PlaneSelectData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PlaneSelectData) {
        // Type 0 gives "start-end MM-dd". Any other type also reads endTime and gives "start-end
        // MM-dd去 MM-dd返", which drops the year.
        val textString = if (item.type == 0) {
            val startTime = TimeUtils.dateFormat(item.startTime, "MM-dd")
            "${item.startCity}-${item.endCity} $startTime"
        } else {
            val startTime = TimeUtils.dateFormat(item.startTime, "MM-dd") + "去"
            val endTime = TimeUtils.dateFormat(item.endTime, "MM-dd") + "返"
            "${item.startCity}-${item.endCity} $startTime $endTime"
        }
        helper.setText(R.id.tvText, textString)
    }
}
