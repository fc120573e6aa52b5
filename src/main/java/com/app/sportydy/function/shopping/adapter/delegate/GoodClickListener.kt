/*
 * Single-method callback that receives the clicked View.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.view.View

interface GoodClickListener {
    fun onClick(view: View)
}
