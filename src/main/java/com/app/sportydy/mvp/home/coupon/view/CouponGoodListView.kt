/*
 * Callback that receives the goods list for one coupon.
 */
package com.app.sportydy.mvp.home.coupon.view

import com.app.sportydy.function.home.bean.CouponGoodListData
import com.hammera.common.baseUI.BaseView

interface CouponGoodListView : BaseView {
    fun showGoodList(t: CouponGoodListData)
}
