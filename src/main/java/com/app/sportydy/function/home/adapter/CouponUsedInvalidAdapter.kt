/*
 * Binds GoodCoupon entries to the invalid-coupon layout, filling the same fields as the coupon
 * list adapter plus each coupon's reason text.
 */
package com.app.sportydy.function.home.adapter

import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.GoodCoupon
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CouponUsedInvalidAdapter(layoutResId: Int = R.layout.item_coupon_invalid) :
    BaseQuickAdapter<GoodCoupon, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, coupon: GoodCoupon) {
        helper.setText(R.id.item_coupon_valid_price_tv, coupon.discount.toString())
        helper.setText(R.id.item_coupon_name_tv, coupon.name)
        // This reason field is the only view this adapter fills that the list version does not.
        helper.setText(R.id.item_coupon_reason, coupon.reason)
        // For example, minMoney 200 shows 满200可用.
        helper.setText(R.id.item_coupon_price_tv, "满${coupon.minMoney}可用")
        helper.setText(R.id.item_coupon_time_tv, "${coupon.startTime}-${coupon.endTime}")
    }
}
