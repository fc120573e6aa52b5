package com.app.sportydy.function.home.adapter

import android.app.Activity
import android.view.View
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.jump.AppJumpUtils
import com.app.sportydy.function.jump.JumpBean
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A banner tap opens the screen its link names, through the app's jump router. */
internal class MallBannerClickListener(private val item: BannerInfoData.ResultBean, private val holder: BaseViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val activity = holder.itemView.context as? Activity ?: return
        AppJumpUtils.getInstance().appJump(activity, JumpBean().apply { setForward(item.link) })
    }
}
