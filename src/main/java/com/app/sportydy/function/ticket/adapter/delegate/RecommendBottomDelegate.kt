/*
 * Renders the bottom item of a multi-type recommendation list. The item's data is never read, and
 * a tap anywhere on the row opens the ensure-tip page through the shared listener.
 */
package com.app.sportydy.function.ticket.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.RecommendBottomData
import com.drakeet.multitype.ItemViewDelegate

class RecommendBottomDelegate : ItemViewDelegate<RecommendBottomData, RecommendBottomDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: RecommendBottomData) {
        // Set again on every bind. The listener is shared, so it captures nothing from the item.
        holder.itemView.setOnClickListener(EnsureTipClickListener.instance)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // The row layout has no per-item content to fill, so this inflation is the whole setup.
        val view = View.inflate(context, R.layout.item_delegate_recommend_bottom, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView

        init {
            titleView = itemView.findViewById<TextView>(R.id.txt_title)
        }
    }
}
