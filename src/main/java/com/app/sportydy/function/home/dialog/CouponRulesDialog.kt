/*
 * The AlertDialog is built once when the object is made, so show only displays it; the button's
 * null listener just dismisses the dialog.
 */
package com.app.sportydy.function.home.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * 优惠券使用说明.
 */
class CouponRulesDialog(context: Context) {
    private val dialog = AlertDialog.Builder(context)
        .setTitle("优惠券使用说明")
        .setMessage("1. 订单金额满足优惠券的使用门槛时可用；\n2. 每笔订单限用一张优惠券；\n3. 优惠券需在有效期内使用，过期作废；\n4. 点击“去使用”查看优惠券适用的商品。")
        .setPositiveButton("知道了", null)
        .create()

    fun show() = dialog.show()
}
