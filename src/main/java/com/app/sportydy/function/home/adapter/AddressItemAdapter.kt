/*
 * Binds each address record to a row that shows its name, a default marker and its detailed
 * address, and makes the whole row open that address for editing.
 */
package com.app.sportydy.function.home.adapter

import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.AddressResponce
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 地址管理 item
 */
class AddressItemAdapter() : BaseQuickAdapter<AddressResponce.Data, BaseViewHolder>(R.layout.item_address_flow) {
    override fun convert(holder: BaseViewHolder, item: AddressResponce.Data) {
        holder.setText(R.id.item_AddressFlow_name_text, item.name)
        // A null isDefault skips this call, so the marker keeps whatever visibility the recycled
        // row last had.
        item.isDefault?.let {
            holder.setVisible(R.id.item_AddressFlow_default_text, it)    //是否为默认地址
        }
        holder.setText(R.id.item_AddressFlow_address_detail_text,item.detailedAddress)
        //编辑按钮
        holder.itemView.setOnClickListener(AddressClickListener(item,holder))
    }


}
