/*
 * Bottom sheet that keeps the selected pay mode in selectMode, starting on the wallet. Tapping
 * either row changes the mode and updates the row indicators. Confirm closes the sheet and passes
 * the mode on, with the balance and password flag given at construction.
 */
package com.app.sportydy.payment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.sportydy.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Pay mode choice: wallet balance (shows the balance) or WeChat. Confirm reports the mode with the
 * account's password state and balance.
 */
class SelectPayModeDialog(
    context: Context,
    private val balance: Float,
    private val hasPassword: Boolean,
    private val listener: SelectPayModeListener
) : BottomSheetDialog(context) {

    interface SelectPayModeListener {
        fun onPayModeSelected(selectMode: String, hasPassword: Boolean, balance: Float)
    }

    private var selectMode = PayManager.PAY_MODE_BALANCE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_pay_mode)
        // The Float is printed as Kotlin renders it, so a balance of 100 shows as 100.0.
        findViewById<TextView>(R.id.tv_balance)?.text = "可用余额 ¥$balance"
        findViewById<View>(R.id.balance_layout)?.setOnClickListener { select(PayManager.PAY_MODE_BALANCE) }
        findViewById<View>(R.id.weixin_layout)?.setOnClickListener { select(PayManager.PAY_MODE_WECHAT) }
        findViewById<View>(R.id.tv_confirm)?.setOnClickListener {
            dismiss()
            listener.onPayModeSelected(selectMode, hasPassword, balance)
        }
        // Runs after the listeners are set, so the default mode's indicator is marked when the
        // sheet opens.
        select(selectMode)
    }

    private fun select(mode: String) {
        selectMode = mode
        // Both indicators are set on each call, so exactly one of them is selected.
        findViewById<View>(R.id.iv_balance_select)?.isSelected = mode == PayManager.PAY_MODE_BALANCE
        findViewById<View>(R.id.iv_weixin_select)?.isSelected = mode == PayManager.PAY_MODE_WECHAT
    }
}
