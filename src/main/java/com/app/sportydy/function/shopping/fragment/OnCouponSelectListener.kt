package com.app.sportydy.function.shopping.fragment

import com.app.sportydy.function.shopping.bean.GoodCoupon

interface OnCouponSelectListener {
    /** The chosen coupon, or null for none. */
    fun onCouponSelected(coupon: GoodCoupon?)
}
