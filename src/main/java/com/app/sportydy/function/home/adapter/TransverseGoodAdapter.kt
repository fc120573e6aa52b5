/*
 * Binds products into horizontal cards showing the image, the name, the brand name in
 * tv_location_price, and both prices. Here the prices are formatted to one decimal place with
 * String.format, not with DisplayUtils.formatPrice as in the other product adapters.
 */
package com.app.sportydy.function.home.adapter

import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.ProductDataBean
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class TransverseGoodAdapter :
    BaseQuickAdapter<ProductDataBean, BaseViewHolder>(R.layout.item_transverse_good) {

    override fun convert(holder: BaseViewHolder, item: ProductDataBean) {
        val icon = holder.getView<RoundedImageView>(R.id.good_icon)
        val title = holder.getView<TextView>(R.id.title)
        val subtitle = holder.getView<TextView>(R.id.tv_location_price)
        val price = holder.getView<TextView>(R.id.tv_price_show)
        val vipPrice = holder.getView<TextView>(R.id.tv_price_vip)
        title.text = item.name
        subtitle.text = item.brandName
        // Example: a price of 20 shows as "20.0". The default locale decides the decimal
        // separator.
        price.text = String.format("%.1f", item.retailPrice)
        vipPrice.text = String.format("%.1f", item.memberPrice)
        // picUrl is read as a plain JSON object and only its "url" key is used. The image loads at
        // a fixed 226x260.
        val imgUrl = JSON.parseObject(item.picUrl).getString("url")
        ImageLoadUtils.loadImage(icon,imgUrl,R.drawable.def_img,226,260)
    }

}
