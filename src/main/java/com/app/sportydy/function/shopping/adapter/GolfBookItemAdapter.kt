/*
 * Fills a golf search result row with a picture, name, distance, starting retail price and member
 * price.
 */
package com.app.sportydy.function.shopping.adapter

import android.widget.ImageView
import com.alibaba.fastjson.JSON
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.ImageBean
import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GolfBookItemAdapter : BaseQuickAdapter<GolfSearchData.DataBean.ItemsBean,BaseViewHolder>(R.layout.item_golf_book) {
    override fun convert(holder: BaseViewHolder, item: GolfSearchData.DataBean.ItemsBean) {
        // picUrl holds a JSON object, not a plain url. Its url field is loaded at 120 by 120 with
        // a placeholder color.
        val imageBean = JSON.parseObject(item.picUrl, ImageBean::class.java)

        ImageLoadUtils.loadImage(holder.getView<ImageView>(R.id.img_golf),imageBean.url,R.color.placeholder_gray,120,120)

        holder.setText(R.id.tv_golf_title , item.name )
       // A null or empty distance leaves the line blank. Otherwise the value is wrapped in fixed
       // text, so "3.5" gives 直线距离3.5千米.
       val distanceStr = if(item.distance.isNullOrEmpty()) "" else "直线距离"+item.distance+"千米"
        holder.setText(R.id.tv_distance , distanceStr )

        holder.setText(R.id.tv_golf_old_price , item.retailPrice.toString() + "起")

        holder.setText(R.id.tv_golf_sale_counter  , item.memberPrice )
    }
}
