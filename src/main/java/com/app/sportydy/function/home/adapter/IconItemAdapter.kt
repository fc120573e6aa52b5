/*
 * Shows icon items in two layouts chosen by each item's type. Type 1 shows only an image loaded at
 * 178x110. Type 2 shows a 60x60 image with the item's name. The type numbers registered in init
 * must match the values the items report and the cases in convert.
 */
package com.app.sportydy.function.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.IconItemBean
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IconItemAdapter :
    BaseMultiItemQuickAdapter<IconItemBean, BaseViewHolder>(null) {

    init {
        addItemType(1, R.layout.item_top_icon)
        addItemType(2, R.layout.item_top_bottom)
    }

    override fun convert(holder: BaseViewHolder, item: IconItemBean) {
        // A view type other than 1 or 2 binds nothing.
        when (holder.itemViewType) {
            1 -> {
                val iconImg = holder.getView<ImageView>(R.id.img_first)
                ImageLoadUtils.loadImage(iconImg, item.url, R.drawable.def_img_square, 178, 110)
            }
            2 -> {
                val img_right = holder.getView<ImageView>(R.id.img_right)
                val name = holder.getView<TextView>(R.id.name_right)
                ImageLoadUtils.loadImage(img_right, item.url, R.drawable.def_img_square, 60, 60)
                name.text = item.name
            }
        }

    }
}
