/*
 * Renders a good node in the order-operation list, with the same product fields as the cart plus a
 * coupon line derived from the good's coupons. itemViewType 2 pairs this provider with
 * ShopOperationAdapter.getItemType for CartListGoodBean. The coupon area takes one of three
 * states: no coupons at all, coupons but none selected, or a selected coupon whose discount amount
 * is shown. Taps on ll_discounts reach the adapter's child-click listener, not this provider.
 */
package com.app.sportydy.function.shopping.adapter.provider

import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.CartListGoodBean
import com.app.sportydy.function.shopping.bean.GoodCoupon
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.PreferenceManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OperationGoodsProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.shop_operation_goods_item

    override fun convert(holder: BaseViewHolder, data: BaseNode) {
        val goodsBean = data as CartListGoodBean

        val ivGoodImage = holder.getView<ImageView>(R.id.iv_good_image)
        ImageLoadUtils.loadImage(
            ivGoodImage,
            ImageLoadUtils.getImageUrl(goodsBean.picUrl),
            R.mipmap.pic_default,
            200,
            200
        )

        // Uses the same join as the cart: "name: value" entries separated by "/", and empty when
        // there are no specifications.
        val stringBuilder = StringBuilder()
        for (i in 0 until (goodsBean.specifications?.size ?: 0)) {
            val specifications = goodsBean.specifications?.get(i)
            stringBuilder.append(specifications?.specification).append(": ")
                .append(specifications?.value)
            if (i < (goodsBean.specifications?.size ?: 0) - 1) {
                stringBuilder.append("/")
            }
        }
        // Unlike the cart, the appointment time is shown as received, without reformatting.
        if (!goodsBean.scheduledDate.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tv_appointment).text =
                "预约时间：${goodsBean.scheduledDate}"
        } else holder.getView<TextView>(R.id.tv_appointment).text = ""

        holder.getView<TextView>(R.id.tv_good_info).text = stringBuilder.toString()
        holder.getView<TextView>(R.id.tv_good_name).text = goodsBean.goodsName
        holder.getView<TextView>(R.id.tv_good_price).text = goodsBean.price
        holder.getView<TextView>(R.id.tv_good_count).text = "x${goodsBean.number}"

        holder.setVisible(R.id.tv_good_discount, PreferenceManager.getInstance().isLoggedIn())

        // A null or empty coupon list hides ll_has_discounts, the amount and tv_nb, and shows only
        // the "no usable coupon" text.
        if (goodsBean.coupons.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tv_discounts_none).text = "无可用优惠券"
            holder.setVisible(R.id.ll_has_discounts, false)
            holder.setVisible(R.id.tv_discounts, false)
            holder.setVisible(R.id.tv_nb, false)
            holder.setVisible(R.id.tv_discounts_none, true)
        } else {
            // The loop checks every coupon: selectCoupon ends as the last one with isSelect 1, and
            // selectFlag becomes 1 once any coupon has canUse 1.
            var selectCoupon: GoodCoupon? = null
            var selectFlag = 0
            for (item in goodsBean.coupons) {
                if (item.isSelect == 1) {
                    selectCoupon = item
                }
                if (item.canUse == 1) {
                    selectFlag = item.canUse!!
                }
            }
            // For example, coupons A(isSelect 0, canUse 1) and B(isSelect 0, canUse 0) leave
            // selectCoupon null and selectFlag 1, so the row reads "please select a coupon". If
            // neither coupon had canUse 1, the row would read "no usable coupon".
            if (selectCoupon == null) {
                if (selectFlag == 0) {
                    holder.getView<TextView>(R.id.tv_discounts_none).text = "无可用优惠券"
                } else {
                    holder.getView<TextView>(R.id.tv_discounts_none).text = "请选择优惠券"
                }
                holder.setVisible(R.id.ll_has_discounts, true)
                holder.setVisible(R.id.tv_discounts, false)
                holder.setVisible(R.id.tv_nb, false)
                holder.setVisible(R.id.tv_discounts_none, true)
            } else {
                // With a selected coupon, the amount and tv_nb replace the placeholder text; a
                // discount of 10 shows "¥10".
                holder.setVisible(R.id.ll_has_discounts, true)
                holder.setVisible(R.id.tv_discounts, true)
                holder.setVisible(R.id.tv_nb, true)
                holder.setVisible(R.id.tv_discounts_none, false)
                holder.getView<TextView>(R.id.tv_discounts).text = "¥${selectCoupon.discount}"
            }
        }
    }
}
