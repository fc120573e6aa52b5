/*
 * Shows each icon item as an image and a name in the item_first_item layout. The image loads from
 * the item's url with ic_default_item as placeholder, and unlike IconItemAdapter no target size is
 * passed to the loader.
 */
package com.app.sportydy.function.home.adapter

import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.IconItemBean
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TransItemAdapter : BaseQuickAdapter<IconItemBean, BaseViewHolder>(R.layout.item_first_item) {

    override fun convert(holder: BaseViewHolder, item: IconItemBean) {
        val icon = holder.getView<ImageView>(R.id.img_first)
        ImageLoadUtils.loadImage(icon,item.url,R.drawable.ic_default_item)
        holder.setText(R.id.tv_text,item.name)
    }

}
