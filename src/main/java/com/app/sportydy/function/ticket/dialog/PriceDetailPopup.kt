package com.app.sportydy.function.ticket.dialog

import android.app.Activity
import android.view.View

/** The price breakdown of the flight order form, above its bottom bar. */
class PriceDetailPopup(activity: Activity, contentView: View) : PopupWindowBase(activity, contentView)
