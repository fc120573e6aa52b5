/*
 * Lists saved passengers, each with a check mark, a name, an ID document label and number, and an
 * edit button that opens the passenger editor for that entry and expects a result. Selection lives
 * on each item's isSelect flag. The adapter only reads that flag, and both query methods filter
 * the current data by it. A flag set from outside decides whether the edit button shows.
 */
package com.app.sportydy.function.ticket.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.ticket.activity.EditBoarderInfoActivity
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 乘机人信息
 */
class TravelInfoAdapter :
    BaseQuickAdapter<BoarderInfoData.ResultBean, BaseViewHolder>(R.layout.item_travel_info) {

    /**
     * Controls the visibility of the edit icon, not the check icon, and is applied at the end of
     * each bind.
     */
    private var checkVisible = true

    override fun convert(holder: BaseViewHolder, item: BoarderInfoData.ResultBean) {
        val itemView = holder.itemView

        val ivCheck = itemView.findViewById<ImageView>(R.id.iv_check)
        val ivEdit = itemView.findViewById<ImageView>(R.id.iv_edit)
        val name = itemView.findViewById<TextView>(R.id.tv_name)
        val idNo = itemView.findViewById<TextView>(R.id.tv_traveler_id)

        ivCheck.setImageResource(
            if (item.isSelect) {
                R.mipmap.ic_selected_ticked
            } else {
                R.mipmap.ic_selected_empty
            }
        )

        name.text = item.name
        // identityType 1 labels the number as an ID card. Any other value, including an unknown
        // one, uses the other-document label.
        if (item.identityType == 1) {
            idNo.text = "身份证：" + item.identityNo
        } else {
            idNo.text = "其他证件：" + item.identityNo
        }

        // Sends type 2 and this row's item to the editor. The listener is replaced on each bind,
        // so a recycled row always opens the item it currently shows.
        ivEdit.setOnClickListener {
            IntentUtils.createBuilder(context, EditBoarderInfoActivity::class.java)
                .putExtra("type", 2)
                .putExtra("dataBean", item)
                .startForResult(0x3eb)
        }

        holder.setVisible(R.id.iv_edit, checkVisible)
    }

    /**
     * Returns the selected items in list order. The list is empty when nothing is selected.
     */
    fun getSelectedItems(): List<BoarderInfoData.ResultBean> {
        return data.filter {
            it.isSelect
        }
    }

    /**
     * Applies the same filter and returns each selected item's passengerId, in the same order as
     * getSelectedItems.
     */
    fun getSelectedPassengerIds(): List<Int> {
        return data.filter { it.isSelect }.map { it.passengerId }
    }

    fun setCheckVisible(visible: Boolean) {
        this.checkVisible = visible
    }
}
