/*
 * Binds each browsed product to a row. It decodes the picture address from JSON, loads the image,
 * and fills in the name, the two prices, the brand, the date and the sales count. The row opens
 * the product detail, and the brand icon opens the brand page.
 */
package com.app.sportydy.function.home.adapter

import android.view.View
import com.alibaba.fastjson.JSON
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.ImageBean
import com.app.sportydy.function.home.bean.ProductDataBean
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class BrowsingGoodAdapter : BaseQuickAdapter<ProductDataBean, BaseViewHolder>(R.layout.item_browsing_good) {

    override fun convert(holder: BaseViewHolder, item: ProductDataBean) {
        val iv_item_good = holder.getView<RoundedImageView>(R.id.iv_item_good)
        // picUrl holds JSON text rather than a plain address. fastjson parses it into an
        // ImageBean, and getUrl gives the address that is loaded.
        val imageBean: ImageBean = JSON.parseObject(item.picUrl, ImageBean::class.java)
        val imageUrl = imageBean.getUrl()
        // The image is requested at 200 by 200 with the loading colour resource.
        ImageLoadUtils.loadImage(
            iv_item_good,
            imageUrl,
            R.color.ic_choice_loading,
            200,
            200
        )
        holder.setText(R.id.tv_item_good_name, item.name)
        // The retail price goes in the standard field and the member price goes in the price
        // field, and both pass through the same formatter.
        holder.setText(R.id.tv_item_good_standard, DisplayUtils.formatPrice(item.retailPrice))
        holder.setText(R.id.tv_item_good_price, DisplayUtils.formatPrice(item.memberPrice))
        holder.setText(R.id.tv_item_good_discount, item.brandName)
        holder.getView<View>(R.id.rl_item_root).setOnClickListener(
            GoodDetailClickListener(
                holder,
                item
            )
        )
        // updateTime is shown exactly as received, with no date formatting.
        holder.setText(R.id.tv_browsing_good_date, item.updateTime)
        // For example, sales of 12 shows 12人付款.
        holder.setText(R.id.tv_item_good_pay, "${item.sales}人付款")
        holder.getView<View>(R.id.iv_item_good_item).setOnClickListener(BrandClickListener(item))
    }
}
