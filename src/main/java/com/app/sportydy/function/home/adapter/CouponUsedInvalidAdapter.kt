package com.app.sportydy.function.home.adapter

import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.GoodCoupon
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CouponUsedInvalidAdapter(layoutResId: Int = R.layout.item_coupon_invalid) :
    BaseQuickAdapter<GoodCoupon, BaseViewHolder>(layoutResId) {
    /**
     * Like the invalid coupon row, but this one also shows why the coupon cannot be used.
     */
    override fun convert(helper: BaseViewHolder, goodBean: GoodCoupon) {
        helper.setText(R.id.item_coupon_valid_price_tv, goodBean.discount.toString())
        helper.setText(R.id.item_coupon_name_tv, goodBean.name)
        helper.setText(R.id.item_coupon_reason, goodBean.reason)
        helper.setText(R.id.item_coupon_price_tv, "满${goodBean.minMoney}可用")
        helper.setText(R.id.item_coupon_time_tv, "${goodBean.startTime}-${goodBean.endTime}")
    }
}
