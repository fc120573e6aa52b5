/*
 * Shows each banner result as an image, loading its url through ImageLoadUtils with a Glide
 * request built from the row's context.
 */
package com.app.sportydy.function.shopping.adapter

import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.utils.ImageLoadUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 描述: 详情Banner图片
 **/
class BannerImageDetailAdapter : BaseQuickAdapter<BannerInfoData.ResultBean, BaseViewHolder>(R.layout.item_banner_detail) {
    override fun convert(helper: BaseViewHolder, item: BannerInfoData.ResultBean) {
        // Only the url is passed, and this call sets no placeholder or target size.
        ImageLoadUtils.load(Glide.with(helper.itemView.context),item.url).
        into(helper.getView<ImageView>(R.id.image))
    }
}
