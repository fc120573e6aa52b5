/*
 * Shows coupons in two layouts chosen by item type and gives the selected coupon a different
 * background. Selection is held in each coupon's isSelect field, where 1 means selected.
 * getSelectedCoupon scans the list for it and clearSelection resets it. Neither method notifies
 * the adapter, so backgrounds change only after the list is rebound.
 */
package com.app.sportydy.function.home.adapter

import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.GoodCoupon
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CouponValidUsedAdapter : BaseMultiItemQuickAdapter<GoodCoupon, BaseViewHolder>() {

    init {
        // Type 1 uses the full coupon layout and type 2 uses the no-use layout, and each item's
        // reported type picks between them.
        addItemType(1, R.layout.item_coupon_valid_used)
        addItemType(2, R.layout.item_coupon_no_use)
    }

    override fun convert(helper: BaseViewHolder, coupon: GoodCoupon) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.item_coupon_valid_price_tv, coupon.discount.toString())
                helper.setText(R.id.item_coupon_name_tv, coupon.name)
                helper.setText(R.id.item_coupon_price_tv, "满${coupon.minMoney}可用")
                helper.setText(R.id.item_coupon_time_tv, "${coupon.startTime}-${coupon.endTime}")
                if (coupon.isSelect==1)
                    helper.setBackgroundResource(R.id.item_coupon_right_fl,R.mipmap.bg_coupon_valid_selected)
                else
                    helper.setBackgroundResource(R.id.item_coupon_right_fl,R.mipmap.bg_coupon_valid)
            }
            // Type 2 rows bind only the discount and the selection background.
            2 -> {
                helper.setText(R.id.item_coupon_valid_price_tv, coupon.discount.toString())
                if (coupon.isSelect==1)
                    helper.setBackgroundResource(R.id.item_coupon_right_fl,R.mipmap.bg_coupon_valid_selected)
                else
                    helper.setBackgroundResource(R.id.item_coupon_right_fl,R.mipmap.bg_coupon_valid)
            }
        }
    }

    /**
     * Returns the last coupon with isSelect equal to 1, or null if there is none. If two coupons
     * were flagged, the later one in the list is returned.
     */
    fun getSelectedCoupon():GoodCoupon?{
        var selected:GoodCoupon?=null
        for(coupon in data){
            if(coupon.isSelect==1){
                selected=coupon
            }
        }
        return selected
    }

    /**
     * Only the flags are reset here, so callers must refresh the list themselves to redraw the
     * backgrounds.
     */
    fun clearSelection(){
        for(coupon in data){
            if(coupon.isSelect==1){
                coupon.isSelect=0
            }
        }
    }
}
