package com.app.sportydy.function.ticket.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** Full-width pop-up over the activity; its content view can be shown again after it is dismissed. */
open class PopupWindowBase(val activity: Activity, contentView: View) :
    PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0x66000000))
        setOnDismissListener { (contentView.parent as? ViewGroup)?.removeView(contentView) }
    }
}
