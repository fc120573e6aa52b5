/*
 * Shows a MatchBottomData item by inflating item_bottom_detail. No views are looked up and nothing
 * from the item is bound, so the row always shows the layout as it is.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.MatchBottomData
import com.drakeet.multitype.ItemViewDelegate

class MatchBottomDelegate : ItemViewDelegate<MatchBottomData, MatchBottomDelegate.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.item_bottom_detail, null)
        return ViewHolder(view)
    }


    /**
     * Empty on purpose. The row has no per-item content.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: MatchBottomData) {

    }
}
