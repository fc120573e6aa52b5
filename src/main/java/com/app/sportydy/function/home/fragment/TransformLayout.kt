/*
 * Is itself a RecyclerView: init fixes a five-column grid and an IconItemAdapter, and setData
 * replaces the adapter's whole list. A tap reads the icon at that position and hands its forward
 * to AppJumpUtils, which needs an Activity.
 */
package com.app.sportydy.function.home.fragment

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.function.home.adapter.IconItemAdapter
import com.app.sportydy.function.home.bean.IconItemBean
import com.app.sportydy.function.jump.AppJumpUtils
import com.app.sportydy.function.jump.JumpBean

/** The home icons, five a row; a tap opens the icon's screen through the jump router. */
class TransformLayout(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val iconAdapter = IconItemAdapter()

    init {
        // Five spans per row: 12 icons lay out as rows of 5, 5 and 2.
        layoutManager = GridLayoutManager(context, 5)
        adapter = iconAdapter
        iconAdapter.setOnItemClickListener { _, _, position ->
            val activity = context as? Activity ?: return@setOnItemClickListener
            AppJumpUtils.getInstance().appJump(activity, JumpBean().apply { setForward(iconAdapter.getItem(position).forward) })
        }
    }

    fun setData(icons: ArrayList<IconItemBean>) {
        iconAdapter.setList(icons)
    }
}
