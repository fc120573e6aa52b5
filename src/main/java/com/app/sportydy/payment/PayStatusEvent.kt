package com.app.sportydy.payment

/**
 * Result of a payment, posted on EventBus: 0 paid, -1 not paid, -3 the user left the pay screen.
 */
class PayStatusEvent(val code: Int)
