/*
 * Shows each selected image as a 100 by 100 thumbnail and makes its delete icon report clicks
 * through the adapter's child click listener.
 */
package com.app.sportydy.function.order.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.custom.upload.image.bean.ImageBean
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ImageSelectAdapter:BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_select_image) {
    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        val iv_image = holder.getView<ImageView>(R.id.iv_image)
        ImageLoadUtils.loadImage(iv_image,item.uri,R.color.bg_color,100,100)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Registered before calling super, which is where the holder's child click listeners are
        // bound for the registered ids.
        addChildClickViewIds(R.id.iv_delete)
        return super.onCreateViewHolder(parent, viewType)
    }
}
