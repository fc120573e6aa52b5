/*
 * Shows a MatchTitleData item as one row in a MultiType list by inflating item_title_detail and
 * copying the item's title into its tv_title TextView.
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

class GoodTitleDelegate : ItemViewDelegate<MatchTitleData, GoodTitleDelegate.ViewHolder>() {

    /**
     * Looks up the title view once when the row is created, so each bind only sets text.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView : TextView = itemView.findViewById(R.id.tv_title)
    }

    /**
     * Overwrites the text on every bind, so a recycled row never keeps a previous item's title.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: MatchTitleData) {
        holder.titleView.text = item.title
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.item_title_detail, null)
        return ViewHolder(view)
    }

}
