/*
 * Binds recommended-match rows: each ProductDataBean supplies an image, a name, the registration
 * start date and a registration-status line. Tapping the row opens MatchDetailActivity for that
 * match. convert fills the views on every bind and attaches a fresh MatchClickListener that holds
 * the bound item, so a click always uses the row's current data.
 */
package com.app.sportydy.function.shopping.adapter

import android.view.View
import android.widget.TextView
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

class RecommendMatchAdapter :
    BaseQuickAdapter<ProductDataBean, BaseViewHolder>(R.layout.recommend_match_item) {
    override fun convert(holder: BaseViewHolder, item: ProductDataBean) {
        with(holder.itemView) {
            val ivMatchImage = findViewById<RoundedImageView>(R.id.match_image)
            // picUrl holds a JSON object rather than a plain URL; it is parsed into an ImageBean,
            // and only that bean's url is loaded.
            val imageBean: ImageBean = JSON.parseObject(item.picUrl, ImageBean::class.java)
            ImageLoadUtils.loadImage(ivMatchImage, imageBean.url, R.mipmap.pic_default_match, 280, 180)
            val tvMatchName = findViewById<TextView>(R.id.tv_match_name)
            val tvMatchDate = findViewById<TextView>(R.id.tv_match_time)
            val tvMatchApplyStatus = findViewById<TextView>(R.id.tv_discount_time)
            tvMatchName.text = item.name
            tvMatchDate.text = item.applyStartDate
            // matchStatus "1" shows that registration has not started, and "2" shows the days left
            // until registration ends, taken from applyEndDiffDay. Both "3" and "4" show that
            // registration has ended.
            when (item.matchStatus) {
                "1" -> {
                    tvMatchApplyStatus.text = "报名未开始"
                }
                "2" -> {
                    tvMatchApplyStatus.text = "距报名结束：${item.applyEndDiffDay}天"
                }
                "3" -> {
                    tvMatchApplyStatus.text = "报名已结束"
                }
                "4" -> {
                    tvMatchApplyStatus.text = "报名已结束"
                }
            }
            setOnClickListener(MatchClickListener(item))
        }
    }

    private class MatchClickListener(private val item: ProductDataBean) :
        View.OnClickListener {

        override fun onClick(v: View?) {
            // createBuilder may return null, and the safe calls then start nothing; the match id
            // is passed as a string under the "id" extra.
            val transfer = IntentUtils.createBuilder(v!!.context, MatchDetailActivity::class.java)
            transfer?.putExtra("id", item.id.toString())
            transfer?.start()
        }

    }
}
