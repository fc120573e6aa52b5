/*
 * Renders brand header nodes for both node adapters; itemViewType 1 matches what their getItemType
 * returns for BrandCartgoodsBean. Each bind sets the brand name and a 50 by 50 icon. It also
 * attaches a listener that opens ShopBrandActivity for that brand.
 */
package com.app.sportydy.function.shopping.adapter.provider

import android.view.View
import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.activity.ShopBrandActivity
import com.app.sportydy.function.shopping.bean.BrandCartgoodsBean
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BrandProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.shop_cart_brand_item

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        // The cast relies on getItemType returning 1 only for BrandCartgoodsBean, so only those
        // nodes reach this provider.
        val brandNode = data as BrandCartgoodsBean
        helper.setText(R.id.tv_brand_name, brandNode.brandName)
        ImageLoadUtils.loadImage(
            helper.getView<ImageView>(R.id.iv_brand_icon),
            brandNode.brandPicUrl,
            R.mipmap.pic_default,
            50,
            50
        )

        // Only the ll_brand_info area is clickable, not the whole row, and a new listener is
        // created on each bind so the captured brand matches the row.
        helper.getView<View>(R.id.ll_brand_info)
            .setOnClickListener(BrandClickListener(brandNode))
    }
    private class BrandClickListener(private val item: BrandCartgoodsBean) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            val transfer = IntentUtils.createBuilder(v!!.context, ShopBrandActivity::class.java)
            // The brand id is sent as a string under the "brandId" extra.
            transfer!!.putExtra("brandId", item.brandId.toString())
            transfer.start()
        }
    }
}
