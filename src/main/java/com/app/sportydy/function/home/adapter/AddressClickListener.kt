/*
 * Handles a tap on an address row by storing that row's address in the cart singleton and then
 * opening the address edit screen.
 */
package com.app.sportydy.function.home.adapter

import android.view.View
import com.app.sportydy.function.shopping.activity.AddressEditActivity
import com.app.sportydy.function.shopping.bean.AddressResponce
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 地址管理 item点击事件
 */
internal class AddressClickListener(private val item: AddressResponce.Data, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val instance = CartInstance.getInstance()
        // The address is stored before the screen is launched, so it is already in place when the
        // edit screen starts.
        instance.setEditAddress(item)
        IntentUtils.createBuilder(holder.itemView.context,AddressEditActivity::class.java)
            .start()
    }
}
