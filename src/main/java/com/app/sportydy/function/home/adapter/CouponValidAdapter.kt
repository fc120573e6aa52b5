/*
 * Binds valid coupons to rows that expand and collapse. Tapping the toggle flips the coupon's own
 * isShow flag and rebinds the row, which shows or hides the bottom section and swaps the arrow. A
 * separate text view opens CouponGoodListActivity with the coupon id.
 */
package com.app.sportydy.function.home.adapter

import android.view.View
import com.app.sportydy.R
import com.app.sportydy.function.home.activity.CouponGoodListActivity
import com.app.sportydy.function.home.bean.CouponListData
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CouponValidAdapter(layoutResId: Int = R.layout.item_coupon_valid) :
    BaseQuickAdapter<CouponListData.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, coupon: CouponListData.DataBean) {
        helper.setText(R.id.item_coupon_valid_price_tv, coupon.discount.toString())
        helper.setText(R.id.item_coupon_name_tv, coupon.name)
        helper.setText(R.id.item_coupon_price_tv, "满${coupon.minMoney}可用")
        helper.setText(R.id.item_coupon_time_tv, "${coupon.startTime}-${coupon.endTime}")
        helper.setText(R.id.item_coupon_code_tv, "优惠券编码：" + coupon.couponNo)
        // The expanded state is stored on the data item, not on the view, so a recycled row always
        // reflects its own coupon.
        helper.setGone(R.id.item_coupon_bottom_zl, !coupon.isShow)
        if (coupon.isShow) helper.setImageResource(R.id.item_coupon_arrow_iv, R.mipmap.ic_xs_icon_arrow_up)
        else helper.setImageResource(R.id.item_coupon_arrow_iv, R.mipmap.ic_xs_icon_arrow_down)
        val linearLayout = helper.getView<View>(R.id.item_coupon_hide_ll)
        val textView = helper.getView<View>(R.id.item_coupon_cord_tv)
        // Flipping the flag alone changes nothing on screen. notifyItemChanged makes the adapter
        // run convert again for this position, which redraws the row from the new flag.
        linearLayout.setOnClickListener {
            coupon.isShow = !coupon.isShow
            notifyItemChanged(helper.adapterPosition)
        }
        textView.setOnClickListener {
            // The coupon id is sent as a string under the ucid key.
            IntentUtils.createBuilder(context!!, CouponGoodListActivity::class.java)
                ?.apply { putExtra("ucid", coupon.id.toString()) }!!
                .start()
        }
    }
}
