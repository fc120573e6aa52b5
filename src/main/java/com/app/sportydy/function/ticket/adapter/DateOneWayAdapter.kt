/*
 * Binds one-way date chips: date_tv gets the "MM-dd" form of dateTime and week_tv gets its
 * weekday. isSelected drives both the container's selected state and the text colours.
 */
package com.app.sportydy.function.ticket.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.ticket.bean.DateFilterBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DateOneWayAdapter : BaseQuickAdapter<DateFilterBean, BaseViewHolder>(R.layout.item_date_filter) {
    override fun convert(helper: BaseViewHolder, item: DateFilterBean) {
        val view = helper.getView<RelativeLayout>(R.id.content_rl)
        val week = helper.getView<TextView>(R.id.week_tv)
        val date = helper.getView<TextView>(R.id.date_tv)
        date.text = TimeUtils.dateFormat(item.dateTime, "MM-dd")
        week.text = TimeUtils.getWeek(item.dateTime)
        // Setting content_rl.isSelected lets a state-dependent drawable on the container follow
        // the item. The text colours are still set in both cases so a recycled chip never keeps
        // white text.
        view.isSelected = item.isSelected
        week.setTextColor(
            if (item.isSelected) context.resources.getColor(R.color.white) else context.resources.getColor(
                R.color.color_444444
            )
        )
        date.setTextColor(
            if (item.isSelected) context.resources.getColor(R.color.white) else context.resources.getColor(
                R.color.color_444444
            )
        )
    }
}
