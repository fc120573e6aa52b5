/*
 * Shows one product clause as a row with a plain-text name and HTML-rendered content. Like the
 * attribute rows, its background and vertical padding depend on showType, so neighbouring rows can
 * form one card. onCreateViewHolder inflates item_clause_detail and looks up the views once.
 * onBindViewHolder fills them and restyles the LinearLayout on every bind.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.app.sportydy.utils.DisplayUtils
import com.drakeet.multitype.ItemViewDelegate
import org.sufficientlysecure.htmltextview.HtmlTextView

class MatchClauseDelegate : ItemViewDelegate<ProductDetailResponce.DetailData.ClauseBean, MatchClauseDelegate.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameView : TextView = itemView.findViewById(R.id.tv_name)
        var contentView : HtmlTextView = itemView.findViewById(R.id.content)
        var baseLayout : LinearLayout = itemView.findViewById(R.id.base_layout)

    }

    override fun onBindViewHolder(holder: ViewHolder, item: ProductDetailResponce.DetailData.ClauseBean) {
        holder.nameView.text = item.clauseName
        // toString() turns the content into a String whatever its declared type, and HtmlTextView
        // then renders it as HTML markup instead of literal text.
        holder.contentView.setHtml(item.clauseContent.toString())

        // Left and right padding stay at 13dp in every case. Case 0 uses the two-corner drawable
        // with 10dp top and 0 bottom. Case 1 uses the bottom-corner drawable with 0 top and 10dp
        // bottom. Case 2 uses white with 0 top and 10dp bottom. Case 3 uses the all-corner
        // drawable with 10dp top and bottom. Any other value leaves the styling from the previous
        // bind.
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
                // The middle-row style: a solid white fill with no rounded drawable.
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
        val view = View.inflate(context, R.layout.item_clause_detail, null)
        return ViewHolder(view)
    }

}
