package com.app.sportydy.function.shopping.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical list laid out at full height inside a scrolling parent: it never scrolls by itself.
 */
class ExpandedLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}
