/*
 * Binds each bill flow entry to a row. It formats the creation time, then uses the flow type to
 * pick a type label and a signed amount.
 */
package com.app.sportydy.function.home.adapter

import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.home.bean.BillDetailsData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BillDetailsAdapter :
    BaseQuickAdapter<BillDetailsData.ResultBean.ItemsBean, BaseViewHolder>(R.layout.item_bill_details) {
    override fun convert(holder: BaseViewHolder, item: BillDetailsData.ResultBean.ItemsBean) {
        // The creation time is formatted with the pattern yyyy-MM-dd HH:mm:ss.
        val time = TimeUtils.dateFormat(item.createTime, "yyyy-MM-dd HH:mm:ss")
        // Types 1 and 3 show a plus sign and type 2 shows a minus sign. For example, type 2 with
        // amount 30 shows 消费 and -¥30. Any other type sets neither text, so a recycled row keeps
        // its old label and amount.
        when (item.flowType) {
            1 -> {
                holder.setText(R.id.item_bill_details_type, "充值")
                holder.setText(R.id.item_coupon_valid_price_tv, "+¥${item.amount}")
            }
            2 -> {
                holder.setText(R.id.item_bill_details_type, "消费")
                holder.setText(R.id.item_coupon_valid_price_tv, "-¥${item.amount}")
            }
            3 -> {
                holder.setText(R.id.item_bill_details_type, "退款")
                holder.setText(R.id.item_coupon_valid_price_tv, "+¥${item.amount}")
            }
        }

        holder.setText(R.id.item_bill_details_time, time)
    }
}
