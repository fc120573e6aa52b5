/*
 * Binds recommended goods: a 200x200 image, the name, and a label followed by recommendValue.
 * picUrl is read as a plain JSON object and its "url" key is used directly, without ImageBean.
 * Only the shop_img view responds to taps, and it opens goods detail with the item's detailType
 * and id.
 */
package com.app.sportydy.function.home.adapter

import android.view.View
import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.GoodRecommendData
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecommendGoodAdapter :
    BaseQuickAdapter<GoodRecommendData.DataBean.ListBean, BaseViewHolder>(R.layout.item_recommend) {
    override fun convert(holder: BaseViewHolder, item: GoodRecommendData.DataBean.ListBean) {
        val iconImg = holder.getView<ImageView>(R.id.good_icon)
        val imgUrl = JSON.parseObject(item.picUrl).getString("url")
        ImageLoadUtils.loadImage(iconImg,imgUrl,R.drawable.def_img,200,200)
        // recommendValue becomes text through toString, so the number appears in its default
        // string form.
        holder.setText(R.id.tv_number,"热搜值："
                + item.recommendValue.toString())
        holder.setText(R.id.title,item.name)
        val shopImg = holder.getView<View>(R.id.shop_img)
        shopImg.setOnClickListener{
            IntentUtils.startGoodsDetail(it.context, item.detailType, item.id.toString())
        }


    }
}
