/*
 * Shows each plain query string in the row's single text view, with no formatting, so the list
 * items are displayed exactly as given.
 */
package com.app.sportydy.function.hotel.adapter

import android.widget.TextView
import com.app.sportydy.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchHotelAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.device_item_search_hotel) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val queryTv = holder.getView<TextView>(R.id.tvQuery)

        queryTv.text = item
    }
}
