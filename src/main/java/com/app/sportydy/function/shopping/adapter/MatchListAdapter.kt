/*
 * Shows match products with an image, name, registration start date and registration status line,
 * and opens MatchDetailActivity for a tapped row. Views are looked up with findViewById inside the
 * row view on every bind. Each bind attaches a new click listener that carries the bound item, so
 * the detail screen receives that item's id as the string extra "id".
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

class MatchListAdapter  : BaseQuickAdapter<ProductDataBean,BaseViewHolder>(R.layout.item_match_layout) {

    override fun convert(
        holder: BaseViewHolder,
        item: ProductDataBean
    ) {
        holder.itemView.apply {
            val image = findViewById<RoundedImageView>(R.id.match_image)
            // picUrl is a JSON object whose url field is loaded at 280 by 180 with a placeholder
            // color.
            val imageBean = JSON.parseObject(item.picUrl, ImageBean::class.java)
            ImageLoadUtils.loadImage(image,imageBean.url,R.color.placeholder_gray,280,180)
            val matchName = findViewById<TextView>(R.id.tv_match_name)
            val matchTime = findViewById<TextView>(R.id.tv_match_time)
            val applyStatus = findViewById<TextView>(R.id.tv_discount_time)
            matchName.text = item.name
            matchTime.text = item.applyStartDate
            // Status "2" shows the days left, taken from applyEndDiffDay. Statuses "3" and "4"
            // show the same ended text. Any other value leaves whatever status text the row
            // already had.
            when(item.matchStatus){
                "1" ->  applyStatus.text = "报名未开始"
                "2" ->  applyStatus.text = "距报名结束：${item.applyEndDiffDay}天"
                "3" ->  applyStatus.text = "报名已结束"
                "4" ->  applyStatus.text = "报名已结束"
            }

            setOnClickListener(MatchClickListener(item))
        }
    }

    private class MatchClickListener(val item : ProductDataBean) : View.OnClickListener{
        override fun onClick(v: View?) {
            IntentUtils.createBuilder(v!!.context, MatchDetailActivity::class.java)
                ?.putExtra("id",item.id.toString())
                ?.start()
        }

    }
}
