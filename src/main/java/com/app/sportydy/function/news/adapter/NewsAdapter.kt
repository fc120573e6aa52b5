/*
 * Binds each topic item to an item_hot_news row: the title as text, and picUrl loaded into the
 * logo image through the ImageLoadUtils overload that takes no placeholder.
 */
package com.app.sportydy.function.news.adapter

import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.news.bean.TopicInfoData
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NewsAdapter : BaseQuickAdapter<TopicInfoData.DataBean, BaseViewHolder>(R.layout.item_hot_news) {
    override fun convert(holder: BaseViewHolder, item: TopicInfoData.DataBean) {
        holder.setText(R.id.tv_news_title, item.title)
        ImageLoadUtils.loadImage(holder.getView<ImageView>(R.id.iv_logo), item.picUrl)
    }
}
