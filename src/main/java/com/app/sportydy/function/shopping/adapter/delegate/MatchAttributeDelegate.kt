/*
 * Shows one product attribute as a label/value row in a MultiType list. The row's background and
 * padding come from the attribute's showType, so consecutive rows can be styled to join into one
 * card. onCreateViewHolder inflates item_attribute_detail and looks up its three views once.
 * onBindViewHolder then sets the two texts and applies the showType styling every time the row is
 * bound or recycled.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.app.sportydy.utils.DisplayUtils
import com.drakeet.multitype.ItemViewDelegate

class MatchAttributeDelegate : ItemViewDelegate<ProductDetailResponce.DetailData.Attribute, MatchAttributeDelegate.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView : TextView = itemView.findViewById(R.id.tv_params_title)
        var contentView : TextView = itemView.findViewById(R.id.tv_params_content)
        var baseLayout : RelativeLayout = itemView.findViewById(R.id.base_layout)

    }

    /**
     * The attribute name goes into the title view and its value into the content view.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: ProductDetailResponce.DetailData.Attribute) {
        holder.titleView.text = item.attribute
        holder.contentView.text = item.value

        // Every case keeps 13dp left and right padding and changes only the background and the
        // vertical padding. Case 0 uses the two-corner drawable with 10dp top and 0 bottom. Case 1
        // uses the bottom-corner drawable with 0 top and 10dp bottom. Case 2 uses plain white with
        // 0 top and 10dp bottom. Case 3 uses the all-corner drawable with 10dp top and bottom. Any
        // other value changes neither background nor padding, so a recycled row keeps whatever the
        // previous item set.
        when(item.showType) {
            0 -> {
                holder.baseLayout.setBackgroundResource(R.drawable.bg_detail_two_corner)
                holder.baseLayout.setPadding(DisplayUtils.dpToPx(13F), DisplayUtils.dpToPx(10F), DisplayUtils.dpToPx(13F), DisplayUtils.dpToPx(0F))
            }
            1 -> {
                holder.baseLayout.setBackgroundResource(R.drawable.bg_detail_bottom_corner)
                holder.baseLayout.setPadding(
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(0F),
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(10F)
                )
            }
            2 -> {
                // Plain white with no drawable, for rows placed between a top row and a bottom
                // row.
                holder.baseLayout.setBackgroundColor(holder.baseLayout.resources.getColor(R.color.color_ffffff))
                holder.baseLayout.setPadding(
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(0F),
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(10F)
                )
            }
            3 -> {
                holder.baseLayout.setBackgroundResource(R.drawable.bg_detail_all_corner)
                holder.baseLayout.setPadding(
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(10F),
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(10F)
                )
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.item_attribute_detail, null)
        return ViewHolder(view)
    }

}
