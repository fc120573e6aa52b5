/*
 * Binds products into grid cells with a square image, a title and two formatted prices. Tapping
 * the content layout opens the goods detail screen. The image side is recomputed on every bind as
 * half the screen width minus 61dp. picUrl is parsed into ImageBean, but only its url is used, not
 * w or h. The layout defaults to item_grid_good_layout, and a replacement layout must hold the
 * same view ids.
 */
package com.app.sportydy.function.home.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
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

class HotListAdapter(layoutResId: Int = R.layout.item_grid_good_layout) :
    BaseQuickAdapter<ProductDataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, goodBean: ProductDataBean) {
        // Example: if the screen is 1080px and 61dp is 183px, each image is (1080 - 183) / 2 =
        // 448px square.
        val iconWidth = (DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(61f)) / 2

        val title = helper.getView<TextView>(R.id.title)
        val priceShow = helper.getView<TextView>(R.id.tv_price_show)
        val priceVip = helper.getView<TextView>(R.id.tv_price_vip)
        val img = helper.getView<ImageView>(R.id.img_good)
        val bean = JSON.parseObject(goodBean.picUrl, ImageBean::class.java)
        val layoutParams = img.layoutParams
        layoutParams!!.height = iconWidth
        layoutParams.width = iconWidth
        img.layoutParams = layoutParams
        ImageLoadUtils.loadImage(img, bean.url, R.drawable.def_img, iconWidth, iconWidth)
        title.text = goodBean.name
        priceShow.text =
            DisplayUtils.formatPrice(goodBean.retailPrice)
        priceVip.text =
            DisplayUtils.formatPrice(goodBean.memberPrice)
        val layout = helper.getView<RelativeLayout>(R.id.layout_content)
        // The listener is set on layout_content, not on the whole item view, and it is replaced on
        // every bind, so it always uses the current goodBean.
        layout.setOnClickListener {
            IntentUtils.startGoodsDetail(it.context, goodBean.detailType, goodBean.id.toString())
        }

    }

}
