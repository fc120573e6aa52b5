/*
 * Opens the special detail screen when a topic row is tapped, passing the topic's id under the key
 * id.
 */
package com.app.sportydy.function.home.adapter

import android.view.View
import com.app.sportydy.function.home.bean.ActivityInfoData
import com.app.sportydy.function.welfare.activity.SpecialDetailActivity
import com.app.sportydy.utils.IntentUtils

/**
 * 专题列表 item点击事件
 */
internal class EventClickListener(private val item: ActivityInfoData.DataBean) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = IntentUtils.createBuilder(v.context,SpecialDetailActivity::class.java)
        intent.putExtra("id",item.id)
        intent.start()
    }
}
