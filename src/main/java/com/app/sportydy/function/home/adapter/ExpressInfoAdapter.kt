/*
 * Draws each logistics step as a timeline row with its text, its time, a dot icon and a connecting
 * line. The dot's size, margins and image and the line's visibility depend on the row's position
 * in the whole list. The first step gets a distinct blue dot, and the last step has no line after
 * it.
 */
package com.app.sportydy.function.home.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.ExpressInfoData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 物流详情
 */
class ExpressInfoAdapter : BaseQuickAdapter<ExpressInfoData.DataBean.InfoBean, BaseViewHolder>(R.layout.item_express_info) {
    override fun convert(holder: BaseViewHolder, item: ExpressInfoData.DataBean.InfoBean) {
        holder.setText(R.id.item_express_info_text, item.context)
        holder.setText(R.id.item_bill_details_time, item.time)
        val imageView = holder.getView<ImageView>(R.id.item_coupon_arrow_iv)
        // The cast requires the icon's parent to be a RelativeLayout. The same params object is
        // edited and then set back on the view so the new size and margins take effect.
        val layoutParams: RelativeLayout.LayoutParams = imageView.layoutParams as RelativeLayout.LayoutParams
        // A single step is checked before position, so it gets a small gray dot with no line
        // instead of the blue style used for the first step.
        if (data.size==1){
            holder.setVisible(R.id.item_express_info_line, false)
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.width = context.resources.getDimensionPixelOffset(R.dimen.dp_8)
            layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.dp_8)
            imageView.layoutParams = layoutParams
            imageView.setImageResource(R.mipmap.ic_gray_icon_circle)
        }else if (holder.adapterPosition==0){
            holder.setVisible(R.id.item_express_info_line, true)
            layoutParams.leftMargin = 0       
            layoutParams.rightMargin = 0       
            layoutParams.width = context.resources.getDimensionPixelOffset(R.dimen.dp_8)       
            layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.dp_8)       
            imageView.layoutParams = layoutParams       
            imageView.setImageResource(R.mipmap.ic_blue_icon_circle)       
        }else if (holder.adapterPosition == data.size -1){   
            holder.setVisible(R.id.item_express_info_line, false)   
            layoutParams.leftMargin = 0       
            layoutParams.rightMargin = 0       
            layoutParams.width = context.resources.getDimensionPixelOffset(R.dimen.dp_8)       
            layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.dp_8)       
            imageView.layoutParams = layoutParams       
            imageView.setImageResource(R.mipmap.ic_gray_icon_circle)   
        }else{
            holder.setVisible(R.id.item_express_info_line, true)   
            layoutParams.leftMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_17)       
            layoutParams.rightMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_17)       
            layoutParams.width = context.resources.getDimensionPixelOffset(R.dimen.dp_12)       
            layoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.dp_12)       
            imageView.layoutParams = layoutParams       
            imageView.setImageResource(R.drawable.ic_default_icon_circle)   
        }
    }
}
