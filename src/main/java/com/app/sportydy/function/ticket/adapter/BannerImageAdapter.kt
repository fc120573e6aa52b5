/*
 * Binds each banner entry to a row. Glide loads the entry's url into bannerImg, and the whole row
 * gets an ItemClickListener built from the entry and its holder.
 */
package com.app.sportydy.function.ticket.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.BannerInfoData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

@SuppressLint("ResourceType")
class BannerImageAdapter @JvmOverloads constructor(layoutResId: Int =R.layout.item_banner_image):
    BaseQuickAdapter<BannerInfoData.ResultBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: BannerInfoData.ResultBean) {
        Glide.with(helper.itemView.context).load(item.url)
            .into(helper.getView(R.id.bannerImg) as ImageView)

        helper.itemView.setOnClickListener(ItemClickListener(item, helper))
    }
}
