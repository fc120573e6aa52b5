package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scrolls the target row to the top of the list, below a header of the given height.
 */
class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    private var topOffset = 0

    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        boxStart - viewStart + topOffset
}
