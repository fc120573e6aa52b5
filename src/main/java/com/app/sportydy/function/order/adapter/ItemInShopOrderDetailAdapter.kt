/*
 * Binds the goods lines of a shop order detail: a rounded image, name, a joined specification
 * string, price, quantity, and time and place labels whose wording depends on detailType. Type 1
 * shows a reformatted booking date, type 2 shows the match time and city from serviceLineData, and
 * every other type shows the booking date as received.
 */
package com.app.sportydy.function.order.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.shopping.bean.OrderGood
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ItemInShopOrderDetailAdapter :
    BaseQuickAdapter<OrderGood, BaseViewHolder>(R.layout.item_shop_order_detail) {
    override fun convert(holder: BaseViewHolder, item: OrderGood) {
        // The image loads with 5 dp rounded corners on all sides, and only when picUrl is
        // non-null.
        holder.getView<ImageView>(R.id.iv_item_image)?.let {
            item.picUrl?.let { pic->
                ImageLoadUtils.load(Glide.with(it), pic)
                    .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(DisplayUtils.dpToPx(5.0f), 0, RoundedCornersTransformation.CornerType.ALL)))
                    .into(it)
            }

        }
        holder.getView<TextView>(R.id.tv_name).text = item.goodsName
        var specification = StringBuilder()
        // Builds "spec：value" pairs joined by "/", with no separator after the last pair. With
        // three specifications, separators go after indexes 0 and 1, giving "A：x/B：y/C：z".
        item.specifications?.forEachIndexed { i, specificationsBean ->
            specification.append(specificationsBean.specification)
            specification.append("：")
            specification.append(specificationsBean.value)
            if (i < (item.specifications?.size ?: 0) - 1) {
                specification.append("/")
            }
        }
        // Reset first because only the type 2 branch with a city name fills the place label.
        holder.getView<TextView>(R.id.tv_place).text = ""
        if (item.detailType == 1){
            if (item.scheduledDate.isNullOrEmpty()){
                holder.getView<TextView>(R.id.tv_place).text = ""
                holder.getView<TextView>(R.id.tv_start_time).text = ""
            }else{
                // The date is parsed and then formatted back with the same yyyy-MM-dd pattern, so
                // the label gets the normalized form of scheduledDate.
                val time = TimeUtils.stringToDate(item.scheduledDate,"yyyy-MM-dd")
                val str = TimeUtils.dateFormat(time.time,"yyyy-MM-dd")
                holder.getView<TextView>(R.id.tv_start_time).text = "预约时间：$str"
            }
        }else if(item.detailType == 2){
            //赛事
            holder.getView<TextView>(R.id.tv_start_time).text = "比赛时间：${item.serviceLineData.matchStartTime}"
            if (!item.serviceLineData.cityName.isNullOrEmpty()){
                holder.getView<TextView>(R.id.tv_place).text = "比赛地点：${item.serviceLineData.cityName}"
            }
        }else{
            // For types other than 1 and 2, an empty or null date clears both labels, and any
            // other value is shown exactly as received.
            if (item.scheduledDate.isNullOrEmpty()){
                holder.getView<TextView>(R.id.tv_place).text = ""
                holder.getView<TextView>(R.id.tv_start_time).text = ""
            }else{
                holder.getView<TextView>(R.id.tv_start_time).text = "预约时间：${item.scheduledDate}"
            }
        }
        holder.getView<TextView>(R.id.tv_spec).text = specification.toString()
        // The price is shown through toString with no currency sign, unlike the other order lists.
        holder.getView<TextView>(R.id.tv_price).text = item.price.toString()
        holder.getView<TextView>(R.id.tv_number).text = "x${item.number}"
    }
}
