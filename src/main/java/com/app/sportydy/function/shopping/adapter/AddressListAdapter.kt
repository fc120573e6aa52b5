/*
 * Binds each address entry to a list row showing the name, the phone, a default tag, and the
 * detailed address split across two text views. Tapping a row's edit icon stores that entry with
 * CartInstance and then opens AddressEditActivity, so the entry is set before the edit screen
 * starts.
 */
package com.app.sportydy.function.shopping.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.activity.AddressEditActivity
import com.app.sportydy.function.shopping.bean.AddressResponce
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddressListAdapter : BaseQuickAdapter<AddressResponce.Data, BaseViewHolder>(R.layout.item_address_list) {
    override fun convert(holder: BaseViewHolder, item: AddressResponce.Data) {
        holder.getView<TextView>(R.id.name_tiv).text = item.name
        holder.getView<TextView>(R.id.phone_tiv).text = item.mobile
        // isDefault is compared with true, so null counts as not default and hides the tag. Both
        // branches set visibility because rows are recycled.
        if (item.isDefault == true) {
            holder.getView<TextView>(R.id.tag_default).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.tag_default).visibility = View.GONE
        }
        // Only the first two space-separated pieces are shown: "A B C" shows "A" and "B". With
        // fewer than two pieces the whole address (or nothing) shows in the first view.
        val addrList = item.detailedAddress?.split(" ")
        if (addrList?.size ?: 0 > 1) {
            holder.getView<TextView>(R.id.short_address_tiv).text = addrList?.get(0) ?: ""
            holder.getView<TextView>(R.id.long_address_tiv).text = addrList?.get(1) ?: ""
        } else {
            holder.getView<TextView>(R.id.short_address_tiv).text = item.detailedAddress ?: ""
            holder.getView<TextView>(R.id.long_address_tiv).text = ""
        }

        //编辑地址
        holder.getView<ImageView>(R.id.address_edit_iv).setOnClickListener(EditClickListener(item, holder))
    }

    private class EditClickListener(
        private val item: AddressResponce.Data,
        private val holder: BaseViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // No extra is put on the intent, so the entry reaches the edit screen only through
            // this setEditAddress call.
            CartInstance.instance.setEditAddress(item)
            IntentUtils.createBuilder(holder.itemView.context, AddressEditActivity::class.java)
                .start()
        }
    }
}
