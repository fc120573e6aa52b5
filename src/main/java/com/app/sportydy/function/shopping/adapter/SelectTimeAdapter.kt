/*
 * Binds each SelectTimeInterval to one select_interval_item row by writing its selectTime into
 * tv_time, with no click handling of its own.
 */
package com.app.sportydy.function.shopping.adapter

import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.SelectTimeInterval
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectTimeAdapter :
    BaseQuickAdapter<SelectTimeInterval, BaseViewHolder>(R.layout.select_interval_item) {
    override fun convert(holder: BaseViewHolder, item: SelectTimeInterval) {
        holder.setText(R.id.tv_time, item.selectTime)
    }
}
