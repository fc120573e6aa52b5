/*
 * Binds product data to image cards whose width is half the screen minus 20dp and whose height
 * follows the picture's own shape. Each card shows the name, the retail price and the member
 * price, formatted by DisplayUtils. The picUrl field holds JSON, which is parsed into ImageBean to
 * get url, w and h. Tapping a card opens the goods detail screen through IntentUtils with the
 * item's detailType and id.
 */
package com.app.sportydy.function.home.adapter

import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.ImageBean
import com.app.sportydy.function.home.bean.ProductDataBean
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class GoodDetailAdapter :
    BaseQuickAdapter<ProductDataBean, BaseViewHolder>(R.layout.item_home_good_adapter) {
    /**
     * Card width in pixels. It is computed on the first bind and then reused for every later bind;
     * 0 means it has not been computed yet.
     */
    private var itemWidth = 0
    override fun convert(holder: BaseViewHolder, item: ProductDataBean) {
        if (itemWidth == 0) {
            // Example: on a 1080px screen where 20dp is 60px, the width is (1080 - 60) / 2 =
            // 510px.
            itemWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(20f)) / 2
        }
        holder.itemView.setOnClickListener {
            IntentUtils.startGoodsDetail(holder.itemView.context, item.detailType, item.id.toString())
        }
        val imageView = holder.getView<RoundedImageView>(R.id.img_good)
        val des = holder.getView<TextView>(R.id.tv_good_des)
        val priceShow = holder.getView<TextView>(R.id.tv_price_show)
        val priceVip = holder.getView<TextView>(R.id.tv_price_vip)
        des.text = item.name
        priceShow.text =
            DisplayUtils.formatPrice(item.retailPrice)
        priceVip.text =
            DisplayUtils.formatPrice(item.memberPrice)
        val bean = JSON.parseObject(item.picUrl, ImageBean::class.java)
        val layoutParams = imageView.layoutParams
        // Portrait images get a taller cell, capped at 1.5 times the width
        if (bean.h > 0 && bean.w > 0 && bean.w < bean.h) {
            var scale = bean.h.toFloat() / bean.w.toFloat()
            // Example: a 600x1200 image gives a scale of 2.0, which is cut to 1.5, so a 510px card
            // becomes 765px tall.
            if (scale > 1.5) {
                scale = 1.5f
            }
            layoutParams!!.height = (scale * itemWidth).toInt()
            layoutParams.width = itemWidth
            imageView.layoutParams = layoutParams
            // The loader gets the same width and height as the view, so the decoded image matches
            // the card.
            ImageLoadUtils.loadImage(
                imageView,
                bean.url,
                R.drawable.def_img,
                itemWidth,
                (scale * itemWidth).toInt()
            )
        } else {
            // Landscape and square images, and images with a zero w or h, get a square card.
            layoutParams!!.height = itemWidth
            layoutParams.width = itemWidth
            imageView.layoutParams = layoutParams
            ImageLoadUtils.loadImage(imageView, bean.url, R.drawable.def_img, itemWidth, itemWidth)
        }
    }
}
