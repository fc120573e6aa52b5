/*
 * Shows membership products as cards. The first specification picks the label layout, and the
 * isSelect flag picks dark or light card colors. clearSelection resets that flag on every item but
 * does not notify the adapter itself, so cards keep their look until they are rebound.
 */
package com.app.sportydy.function.shopping.adapter

import android.view.View
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MemberProductAdapter :
    BaseQuickAdapter<ProductDetailResponce.DetailData.ProductComposite, BaseViewHolder>(R.layout.item_member_product_list) {
    override fun convert(holder: BaseViewHolder, item: ProductDetailResponce.DetailData.ProductComposite) {
        // Only the first specification is read. A null or empty list matches no branch.
        val typeStr = item.specifications?.getOrNull(0)
        when (typeStr) {
            "俱乐部会员" -> {
                // The plain member tier hides name_tv and shows the full label in title_tv. The
                // three higher tiers show a shared prefix in name_tv and the tier name in
                // title_tv. An unmatched specification leaves both views as the previous bind set
                // them.
                holder.setGone(R.id.name_tv, true)
                holder.setText(R.id.title_tv, "俱乐部会员")
            }
            "俱乐部白金会员" -> {
                holder.setGone(R.id.name_tv, false)
                holder.setText(R.id.name_tv, "俱乐部")
                holder.setText(R.id.title_tv, "白金会员")
            }
            "俱乐部钻石会员" -> {
                holder.setGone(R.id.name_tv, false)
                holder.setText(R.id.name_tv, "俱乐部")
                holder.setText(R.id.title_tv, "钻石会员")
            }
            "俱乐部黑金会员" -> {
                holder.setGone(R.id.name_tv, false)
                holder.setText(R.id.name_tv, "俱乐部")
                holder.setText(R.id.title_tv, "黑金会员")
            }
        }
        holder.setText(R.id.price_tv, "¥${item.price.toInt()}")

        val layout = holder.getView<View>(R.id.card_ll)
        // Both branches set the background and all three text colors, since a recycled card would
        // otherwise keep its previous item's colors.
        if (item.isSelect) {
            layout.setBackgroundResource(R.drawable.shape_round_corner_4dp_333333)
            holder.setTextColorRes(R.id.price_tv, R.color.white)
            holder.setTextColorRes(R.id.name_tv, R.color.white)
            holder.setTextColorRes(R.id.title_tv, R.color.white)
        } else {
            layout.setBackgroundResource(R.drawable.shape_round_corner_4dp_f1f1f1)
            holder.setTextColorRes(R.id.price_tv, R.color.font_dark)
            holder.setTextColorRes(R.id.name_tv, R.color.font_light_gray)
            holder.setTextColorRes(R.id.title_tv, R.color.font_light_gray)
        }
    }

    fun clearSelection(){
        data.forEach {
            it.isSelect = false
        }
    }

}
