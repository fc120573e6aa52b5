/*
 * Shows a match's application start and end dates and its match date, with a progress timeline
 * styled from matchStatus. onBindViewHolder sets the three date texts and then calls bindStatus.
 * bindStatus maps the codes "1" to "4" to progressively more advanced steps: each higher code
 * turns more labels from color_888888 to color_333333 and swaps more icons to their success
 * variants. ViewHolder keeps its views private and exposes only the three date TextViews through
 * getters.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.shopping.bean.MatchProgressData
import com.drakeet.multitype.ItemViewDelegate

class MatchProgressDelegate() : ItemViewDelegate<MatchProgressData, MatchProgressDelegate.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder; outside code reaches only the three time views,
         * through the getters below.
         */
        private val ivStatus: ImageView = itemView.findViewById(R.id.iv_status)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_start_title)
        private val tvStartTime: TextView = itemView.findViewById(R.id.tv_start_time)
        private val ivStep: ImageView = itemView.findViewById(R.id.iv_step)
        private val tvLeftLable: TextView = itemView.findViewById(R.id.tv_left_lable)
        private val tvEndTime: TextView = itemView.findViewById(R.id.tv_end_time)
        private val ivLucky: ImageView = itemView.findViewById(R.id.iv_lucky)
        private val tvMiddleLable: TextView = itemView.findViewById(R.id.tv_middle_lable)
        private val tvMatchTime: TextView = itemView.findViewById(R.id.tv_match_time)
        private val ivStepIconFirst: ImageView = itemView.findViewById(R.id.iv_step_icon_first)
        private val ivStepIconSecond: ImageView = itemView.findViewById(R.id.iv_step_icon_second)

        fun getStartTime(): TextView = tvStartTime
        fun getEndTime(): TextView = tvEndTime
        fun getMatchTime(): TextView = tvMatchTime

        // Switches icons and text colours of the progress steps for the given status code
        fun bindStatus(status: String) {
            // Colours are resolved from the item view's context on every call.
            val context = itemView.context

            // Each of the four branches sets all eleven views, so switching between known codes
            // leaves no leftover styling. Any other value matches no branch and leaves the styling
            // of the previous bind in place.
            when (status) {
                "1" -> {
                    // Code "1": every text uses color_888888 and every icon uses its default
                    // variant.
                    ivStatus.setImageResource(R.mipmap.ic_match_item_default_status)
                    ivStep.setImageResource(R.mipmap.ic_match_item_default_step)
                    ivLucky.setImageResource(R.mipmap.ic_match_item_default_status_icon)
                    tvTitle.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvEndTime.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvMiddleLable.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvStartTime.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvLeftLable.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvMatchTime.setTextColor(context.resources.getColor(R.color.color_888888))
                    ivStepIconFirst.setImageResource(R.mipmap.ic_match_item_default_step_icon)
                    ivStepIconSecond.setImageResource(R.mipmap.ic_match_item_default_step_icon)
                }

                "2" -> {
                    // Code "2": compared with "1", only the status icon switches to success and
                    // the title and start time turn color_333333.
                    ivStatus.setImageResource(R.mipmap.ic_match_item_success_status)
                    ivStep.setImageResource(R.mipmap.ic_match_item_default_step)
                    ivLucky.setImageResource(R.mipmap.ic_match_item_default_status_icon)
                    tvTitle.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvEndTime.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvMiddleLable.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvStartTime.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvLeftLable.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvMatchTime.setTextColor(context.resources.getColor(R.color.color_888888))
                    ivStepIconFirst.setImageResource(R.mipmap.ic_match_item_default_step_icon)
                    ivStepIconSecond.setImageResource(R.mipmap.ic_match_item_default_step_icon)
                }

                "3" -> {
                    // Code "3" traced: the status and step icons are success, the lucky icon stays
                    // default, and title, start time, left label and end time are color_333333.
                    // The middle label and match time stay color_888888, the first step icon is
                    // success and the second is default.
                    ivStatus.setImageResource(R.mipmap.ic_match_item_success_status)
                    ivStep.setImageResource(R.mipmap.ic_match_item_success_step)
                    ivLucky.setImageResource(R.mipmap.ic_match_item_default_status_icon)
                    tvTitle.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvEndTime.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvMiddleLable.setTextColor(context.resources.getColor(R.color.color_888888))
                    tvStartTime.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvLeftLable.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvMatchTime.setTextColor(context.resources.getColor(R.color.color_888888))
                    ivStepIconFirst.setImageResource(R.mipmap.ic_match_item_success_step_icon)
                    ivStepIconSecond.setImageResource(R.mipmap.ic_match_item_default_step_icon)
                }

                "4" -> {
                    // Code "4" is the only branch that uses the end-status lucky icon; all texts
                    // turn color_333333 and both step icons are success.
                    ivStatus.setImageResource(R.mipmap.ic_match_item_success_status)
                    ivStep.setImageResource(R.mipmap.ic_match_item_success_step)
                    ivLucky.setImageResource(R.mipmap.ic_match_item_default_end_status_icon)
                    tvTitle.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvEndTime.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvMiddleLable.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvStartTime.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvLeftLable.setTextColor(context.resources.getColor(R.color.color_333333))
                    tvMatchTime.setTextColor(context.resources.getColor(R.color.color_333333))
                    ivStepIconFirst.setImageResource(R.mipmap.ic_match_item_success_step_icon)
                    ivStepIconSecond.setImageResource(R.mipmap.ic_match_item_success_step_icon)
                }

            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: MatchProgressData
    ) {
        // The application dates are shown as the raw strings, without parsing.
        holder.getStartTime().setText(item.applyStartDate)
        holder.getEndTime().setText(item.applyEndDate)
        // matchStartTime is parsed with the hour-and-minute pattern into milliseconds, then
        // formatted back with the day-only pattern, so only year, month and day are shown.
        holder.getMatchTime().setText(TimeUtils.dateFormat(TimeUtils.dateStrToMillis(item.matchStartTime,"yyyy-MM-dd HH:mm"),"yyyy-MM-dd"))
        // Styling depends only on matchStatus; the dates above are set whatever the status is.
        holder.bindStatus(item.matchStatus)
    }

    override fun onCreateViewHolder(
        context: Context,
        viewGroup: ViewGroup
    ): ViewHolder {
        val view: View = View.inflate(context, R.layout.item_list_match_progress, null)
        return ViewHolder(view)
    }
}
