/*
 * Binds each traveller row: crewType 2 adds a child suffix after the name, identityType 1 labels
 * the number as an ID card and any other type as another document, and tapping the row starts
 * EditBoarderInfoActivity with type 2 and the whole item passed as dataBean.
 */
package com.app.sportydy.function.home.adapter

import com.app.sportydy.R
import com.app.sportydy.function.ticket.activity.EditBoarderInfoActivity
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 出行人 item: name and document; a tap opens the editor (type 2) with the traveller.
 */
class TravelerItemAdapter : BaseQuickAdapter<BoarderInfoData.ResultBean, BaseViewHolder>(R.layout.item_traveler) {
    override fun convert(holder: BaseViewHolder, item: BoarderInfoData.ResultBean) {
        holder.setText(R.id.tv_user_name, if (item.crewType == 2) "${item.name}（儿童）" else item.name)
        holder.setText(R.id.tv_card_id, (if (item.identityType == 1) "身份证：" else "其他证件：") + item.identityNo)
        holder.itemView.setOnClickListener {
            IntentUtils.createBuilder(context, EditBoarderInfoActivity::class.java)
                .putExtra("type", 2)
                .putExtra("dataBean", item)
                .start()
        }
    }
}
