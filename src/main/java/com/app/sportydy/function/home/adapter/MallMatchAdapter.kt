/*
 * Binds match products to cards that show an image from the JSON in picUrl, the name, the
 * registration start date and a status line derived from matchStatus. Tapping a card opens
 * MatchDetailActivity with the item's id passed as a string extra named "id".
 */
package com.app.sportydy.function.home.adapter

import com.alibaba.fastjson.JSON
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.ImageBean
import com.app.sportydy.function.home.bean.ProductDataBean
import com.app.sportydy.function.shopping.activity.MatchDetailActivity
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 商城-赛事 适配器
 */
class MallMatchAdapter :
    BaseQuickAdapter<ProductDataBean, BaseViewHolder>(R.layout.item_mall_match) {
    override fun convert(holder: BaseViewHolder, item: ProductDataBean) {
        val img = holder.getView<RoundedImageView>(R.id.img_icon)
        val bean = JSON.parseObject(item.picUrl, ImageBean::class.java)
        // The image loads at a fixed 280x180 target, whatever w and h picUrl reports.
        ImageLoadUtils.loadImage(img, bean.url, R.drawable.def_img, 280, 180)
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_date, item.applyStartDate)
        // matchStatus is a string code. "1" means registration has not opened. "2" shows the days
        // left until it closes, taken from applyEndDiffDay. Both "3" and "4" show that
        // registration has ended.
        when (item.matchStatus) {
            "1" -> {
                holder.setText(R.id.tv_status, "报名未开始")
            }
            "2" -> {
                // Example: an applyEndDiffDay of 5 puts 5 into the countdown text.
                holder.setText(R.id.tv_status, "距报名结束：${item.applyEndDiffDay}天")
            }
            "3" -> {
                holder.setText(R.id.tv_status, "报名已结束")
            }
            "4" -> {
                holder.setText(R.id.tv_status, "报名已结束")
            }
        }
        holder.itemView.setOnClickListener {
            val intent = IntentUtils.createBuilder(it.context, MatchDetailActivity::class.java)
            // createBuilder's result is handled as nullable, so a null intent skips the start.
            intent?.putExtra("id", item.id.toString())?.start()
        }

    }

}
