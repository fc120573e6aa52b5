/*
 * Shows each date of a round-trip date strip as "MM-dd" plus the weekday. The selected entry gets
 * color_da0000 text and a visible bottom line.
 */
package com.app.sportydy.function.ticket.adapter

import android.view.View
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.bean.DateFilterBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DateForthBackAdapter : BaseQuickAdapter<DateFilterBean, BaseViewHolder>(R.layout.item_date_filter_back) {
    override fun convert(helper: BaseViewHolder, item: DateFilterBean) {
        val date = TimeUtils.dateFormat(
            item.dateTime,
            "MM-dd"
        ) + " " + TimeUtils.getWeek(item.dateTime)
        val date_tv = helper.getView<TextView>(R.id.date_tv)
        val bottom_line = helper.getView<View>(R.id.bottom_line)
        date_tv.text = date
        // Both branches set the text colour and the line's visibility, because a recycled row
        // still carries the previous entry's state. GONE also removes the line from the layout.
        if (item.isSelected) {
            date_tv.setTextColor(context.resources.getColor(R.color.color_da0000))
            bottom_line.visibility = View.VISIBLE
        } else {
            date_tv.setTextColor(context.resources.getColor(R.color.color_444444))
            bottom_line.visibility = View.GONE
        }
    }
}
