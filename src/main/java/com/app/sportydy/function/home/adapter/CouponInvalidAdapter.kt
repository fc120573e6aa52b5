/*
 * Binds coupon list entries to the invalid-coupon layout, showing each coupon's discount, name,
 * minimum spend and validity range. Rows have no click handling.
 */
package com.app.sportydy.function.home.adapter

import com.app.sportydy.R
import com.app.sportydy.function.home.bean.CouponListData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CouponInvalidAdapter(layoutResId: Int = R.layout.item_coupon_invalid) :
    BaseQuickAdapter<CouponListData.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, coupon: CouponListData.DataBean) {
        helper.setText(R.id.item_coupon_valid_price_tv, coupon.discount.toString())
        helper.setText(R.id.item_coupon_name_tv, coupon.name)
        // For example, minMoney 100 shows 满100可用.
        helper.setText(R.id.item_coupon_price_tv, "满${coupon.minMoney}可用")
        // The start and end times are joined with a hyphen as given, with no reformatting.
        helper.setText(R.id.item_coupon_time_tv, "${coupon.startTime}-${coupon.endTime}")
    }
}
