/*
 * Shows each banner as an image that Glide loads from its url. Tap handling goes to
 * MallBannerClickListener, which is built from the item and its holder.
 */
package com.app.sportydy.function.home.adapter

import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.BannerInfoData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 商城-banner适配器
 */
class MallBannerAdapter(layoutResId: Int = R.layout.item_mall_banner) :
    BaseQuickAdapter<BannerInfoData.ResultBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: BannerInfoData.ResultBean) {
        Glide.with(helper.itemView.context).load(item.url).into(helper.getView<ImageView>(R.id.mall_banner))
        // A new listener is created on every bind, so it carries the item this holder currently
        // shows.
        helper.itemView.setOnClickListener(MallBannerClickListener(item, helper))
    }

}
