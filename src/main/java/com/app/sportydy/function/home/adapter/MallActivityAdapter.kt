/*
 * Shows each mall activity or topic as a banner image that Glide loads from picUrl. Tapping the
 * banner opens SpecialDetailActivity with the item's id passed as the "id" extra.
 */
package com.app.sportydy.function.home.adapter

import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.ActivityInfoData
import com.app.sportydy.function.welfare.activity.SpecialDetailActivity
import com.app.sportydy.utils.IntentUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 商城-活动&专题 适配器
 */
class MallActivityAdapter(layoutResId: Int =R.layout.item_mall_banner) :
    BaseQuickAdapter<ActivityInfoData.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ActivityInfoData.DataBean) {
        Glide.with(helper.itemView.context).load(item.picUrl).into(helper.getView<ImageView>(R.id.mall_banner))
        // The listener is set again on every bind, so a recycled holder always opens the item it
        // currently shows.
        helper.itemView.setOnClickListener {
            IntentUtils
                .createBuilder(it.context,SpecialDetailActivity::class.java)
                .putExtra("id",item.id).start()
        }
    }
}
