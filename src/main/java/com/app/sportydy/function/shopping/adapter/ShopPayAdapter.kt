/*
 * Binds one ordered good per row of the payment list, showing its image, name, price, count, a
 * joined specification line and an optional appointment time. The discount label is visible only
 * to logged-in users. No click listener is attached, so the rows only display data.
 */
package com.app.sportydy.function.shopping.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.OrderPayInfoData
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.PreferenceManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ShopPayAdapter :
    BaseQuickAdapter<OrderPayInfoData.DataBean.OrderGoodsBean, BaseViewHolder>(R.layout.shop_pay_goods_item) {
    override fun convert(
        holder: BaseViewHolder,
        item: OrderPayInfoData.DataBean.OrderGoodsBean
    ) {
        val ivGoodImage = holder.getView<ImageView>(R.id.iv_good_image)
        ImageLoadUtils.loadImage(
            ivGoodImage,
            ImageLoadUtils.getImageUrl(item.picUrl),
            R.mipmap.pic_default,
            200,
            200
        )

        // Joins each specification as "name: value", with "/" only between entries, so [color=red,
        // size=L] gives "color: red/size: L". A null or empty list yields an empty string.
        val stringBuilder = StringBuilder()
        for (i in 0 until (item.specifications?.size ?: 0)) {
            val specifications = item.specifications?.get(i)
            stringBuilder.append(specifications?.specification).append(": ")
                .append(specifications?.value)
            if (i < (item.specifications?.size ?: 0) - 1) {
                stringBuilder.append("/")
            }
        }
        // The text is cleared when there is no date because holders are recycled and could
        // otherwise keep another row's appointment text; a present date is shown as received.
        if (item.scheduledDate.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tv_appointment).text = ""
        } else {
            holder.getView<TextView>(R.id.tv_appointment).text =
                "预约时间：${item.scheduledDate}"
        }

        holder.getView<TextView>(R.id.tv_good_info).text = stringBuilder.toString()
        holder.getView<TextView>(R.id.tv_good_name).text = item.goodsName
        holder.getView<TextView>(R.id.tv_good_price).text = item.price.toString()
        // The quantity is prefixed with "x", so a number of 3 reads "x3".
        holder.getView<TextView>(R.id.tv_good_count).text = "x${item.number}"

        holder.setVisible(R.id.tv_good_discount, PreferenceManager.getInstance().isLoggedIn())
    }
}
