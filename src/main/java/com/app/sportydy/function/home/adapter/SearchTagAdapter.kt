/*
 * Shows each search tag string as the text of one tag view. The text is set exactly as given, and
 * this adapter sets no click listener of its own.
 */
package com.app.sportydy.function.home.adapter

import android.widget.TextView
import com.app.sportydy.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchTagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_flow_tag) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val tv = holder.getView<TextView>(R.id.tag)
        tv.text = item

    }
}
