/*
 * Single callback with no arguments and no return value.
 */
package com.app.sportydy.function.shopping.adapter.delegate

interface SelectDayCallback {
    fun onSelectDay()
}
