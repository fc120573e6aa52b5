/*
 * Shows a section heading row in the recommendation list by binding RecommendTitleData.title to a
 * single TextView, which each holder looks up once when it is created.
 */
package com.app.sportydy.function.ticket.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.RecommendTitleData
import com.drakeet.multitype.ItemViewDelegate

class RecommendTitleDelegate : ItemViewDelegate<RecommendTitleData, RecommendTitleDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: RecommendTitleData) {
        holder.apply {
            tvTitle.text = item.title
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // Inflating with a null root means the layout params declared on the item layout's root
        // are not applied against the RecyclerView parent.
        val inflateView = View.inflate(context, R.layout.item_recommend_title, null)
        return ViewHolder(inflateView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    }
}
