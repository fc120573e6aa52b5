/*
 * Binds icon items the same way TransItemAdapter does, with an image from url and the name in
 * tv_text. It inflates item_shop_first instead, so that layout must hold the same img_first and
 * tv_text ids.
 */
package com.app.sportydy.function.home.adapter

import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.IconItemBean
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TransItemNameAdapter :
    BaseQuickAdapter<IconItemBean, BaseViewHolder>(R.layout.item_shop_first) {

    override fun convert(holder: BaseViewHolder, item: IconItemBean) {
        val icon = holder.getView<ImageView>(R.id.img_first)
        ImageLoadUtils.loadImage(icon,item.url,R.drawable.ic_default_item)
        holder.setText(R.id.tv_text,item.name)
    }

}
