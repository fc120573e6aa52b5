/*
 * Binds each topic entry to a row that shows only its image, and makes the whole row open that
 * topic's detail through the event click listener.
 */
package com.app.sportydy.function.home.adapter

import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.home.bean.ActivityInfoData
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 专题列表
 */
class EventListAdapter(layoutResId: Int = R.layout.item_event_list): BaseQuickAdapter<ActivityInfoData.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ActivityInfoData.DataBean) {
       // picUrl is loaded directly, unlike product rows which decode JSON, at a size of 650 by 364
       // with the 650 failure colour resource.
       ImageLoadUtils.loadImage(helper.getView<ImageView>(R.id.item_event_image),item.picUrl,R.color.ic_default_failure_650,650,364)
        //点击事件
        helper.itemView.setOnClickListener(EventClickListener(item))
    }
}
