/*
 * Shows one room attribute per row, with an icon from a drawable resource id and a name.
 */
package com.app.sportydy.function.hotel.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.hotel.bean.RoomAttributeData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RoomAttributeAdapter: BaseQuickAdapter<RoomAttributeData, BaseViewHolder>(R.layout.item_room_attribute) {

    override fun convert(holder: BaseViewHolder, item: RoomAttributeData) {
        // If looking up or setting the icon throws, the exception is caught and the row still gets
        // its name below.
        try {
            val imageView = holder.getView<ImageView>(R.id.iv_room_attr)
            imageView?.setImageResource(item.attributeImage)
        } catch (e: Exception) {
            e.stackTrace
        }
        val textView = holder.getView<TextView>(R.id.tv_room_attr)
        textView?.text = item.attributeName
    }
}
