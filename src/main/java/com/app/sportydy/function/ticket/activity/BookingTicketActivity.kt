/*
 * Single-screen host for the flight search fragment, with a back button.
 */
package com.app.sportydy.function.ticket.activity

import android.view.View
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.ticket.fragment.PlaneTicketFragment

/** Flight booking: hosts the flight search (PlaneTicketFragment). */
class BookingTicketActivity : SportBaseActivity<Any, Any, Any>() {

    override fun getLayoutId(): Int = R.layout.activity_booking_ticket

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Adds the fragment only when the container is empty, so a recreated activity keeps the
        // fragment the fragment manager restored instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, PlaneTicketFragment()).commitNow()
        }
    }
}
