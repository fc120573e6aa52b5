/*
 * Callback CouponPresenter uses to hand over a coupon list whose errno was 0.
 */
package com.app.sportydy.function.home.mvp.view

import com.app.sportydy.function.home.bean.CouponListData
import com.hammera.common.baseUI.BaseView

interface CouponView : BaseView {
    fun showCouponList(t: CouponListData)
}
