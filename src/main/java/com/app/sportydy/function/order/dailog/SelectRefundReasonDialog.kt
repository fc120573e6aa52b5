/*
 * Shows a cancelable bottom dialog for choosing a refund reason from three rows, with the same
 * flow as the change-reason dialog but the codes 1, 2 and 4. A row click stores its code in
 * selectedReason and calls updateIcons, so the icons always follow that one field. The confirm
 * view hands the stored code to RefundReasonListener and then closes. The close icon dismisses the
 * dialog without reporting anything.
 */
package com.app.sportydy.function.order.dailog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.sportydy.R

class SelectRefundReasonDialog(mContext: Context) :
    Dialog(mContext, R.style.BottomDialogStyle) {
    interface RefundReasonListener {
        /**
         * Gets the code stored when confirm is tapped: 1, 2 or 4 from the rows, or any value a
         * caller set earlier.
         */
        fun onReasonSelected(reason: Int)
    }

    init {
        setCancelable(true)
    }

    /**
     * Defaults to 1, which marks the first row and is reported if confirm is pressed right away.
     * Setting it before the first show preselects another row, because onCreate draws the icons
     * from it.
     */
    var selectedReason = 1
    var listener: RefundReasonListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_refund_reason)
        // Full width, content height, anchored to the bottom with the slide animation.
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.BottomSlideAnimation)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val iv_close = findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener { dismiss() }
        val tv_sure = findViewById<TextView>(R.id.tv_sure)
        tv_sure.setOnClickListener {
            // Notifies the listener first and then dismisses; a null listener means the selection
            // goes nowhere.
            listener?.onReasonSelected(selectedReason)
            dismiss()
        }
        val selectLayout1 = findViewById<RelativeLayout>(R.id.select_layout_1)
        selectLayout1.setOnClickListener {
            selectedReason = 1
            updateIcons()
        }
        val selectLayout2 = findViewById<RelativeLayout>(R.id.select_layout_2)
        selectLayout2.setOnClickListener {
            selectedReason = 2
            updateIcons()
        }
        val selectLayout4 = findViewById<RelativeLayout>(R.id.select_layout_4)
        selectLayout4.setOnClickListener {
            selectedReason = 4
            updateIcons()
        }
        // Draws the starting state from selectedReason before the user touches anything.
        updateIcons()
    }

    // Marks the icon of the currently selected reason as active
    private fun updateIcons() {
        val ivSelect1 = findViewById<ImageView>(R.id.iv_select_1)
        val ivSelect2 = findViewById<ImageView>(R.id.iv_select_2)
        val ivSelect4 = findViewById<ImageView>(R.id.iv_select_4)
        // Each icon is compared against its own code. For example, selectedReason = 4 lights only
        // iv_select_4, and an unmatched value such as 3 leaves every icon unselected.
        ivSelect1.setImageResource(if (selectedReason == 1) R.mipmap.ic_reason_selected else R.mipmap.ic_reason_unselected)
        ivSelect2.setImageResource(if (selectedReason == 2) R.mipmap.ic_reason_selected else R.mipmap.ic_reason_unselected)
        ivSelect4.setImageResource(if (selectedReason == 4) R.mipmap.ic_reason_selected else R.mipmap.ic_reason_unselected)
    }
}
