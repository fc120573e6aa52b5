/*
 * Shows the dialog_build_fuel_oil layout as a fading, full-width panel anchored to the bottom of
 * the screen and sized to its content; it closes through its close icon or the back key.
 */
package com.app.sportydy.function.ticket.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.app.sportydy.R

class BuildFuelOilDialog(mContext: Context) : Dialog(mContext, R.style.RegulatoryFramework) {


    init {
        // Makes the back key cancel the dialog.
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_build_fuel_oil)
        window!!.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.AnimationFadeDialog)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener {
                    dismiss()
                }
    }

}
