/*
 * Binds a MatchTitleData to a row inflated from the item_match_subtitle layout, copying its title
 * into the one TextView that is looked up once per holder.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.MatchTitleData
import com.drakeet.multitype.ItemViewDelegate

class MatchTitleDelegate : ItemViewDelegate<MatchTitleData, MatchTitleDelegate.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: MatchTitleData
    ) {
        // Every bind overwrites the text, so a recycled holder never shows the title of an earlier
        // item.
        holder.titleView.setText(item.title)
    }

    override fun onCreateViewHolder(
        context: Context,
        viewGroup: ViewGroup
    ): ViewHolder {
        val view: View = View.inflate(context, R.layout.item_match_subtitle, null)
        return ViewHolder(view)
    }
}
