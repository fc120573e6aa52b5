package com.app.sportydy.function.ticket.adapter

import android.app.Activity
import android.view.View
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.jump.AppJumpUtils
import com.app.sportydy.function.jump.JumpBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A banner tap follows the banner's link (an app forward string); a banner without one does nothing. */
internal class ItemClickListener(private val item: BannerInfoData.ResultBean, private val helper: BaseViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val activity = v.context as? Activity ?: return
        if (item.link.isNullOrEmpty()) return
        val bean = JumpBean()
        bean.setForward(item.link)
        AppJumpUtils.getInstance().appJump(activity, bean)
    }
}
