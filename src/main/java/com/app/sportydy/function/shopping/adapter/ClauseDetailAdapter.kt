/*
 * Renders each product clause as a title prefixed with a middle dot, followed by a body whose
 * content is rendered as HTML by HtmlTextView.
 */
package com.app.sportydy.function.shopping.adapter

import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * 描述: 条款详情
 **/
class ClauseDetailAdapter : BaseQuickAdapter<ProductDetailResponce.DetailData.ClauseBean,BaseViewHolder>(R.layout.item_clause_detail) {
    override fun convert(
        holder: BaseViewHolder,
        item: ProductDetailResponce.DetailData.ClauseBean
    ) {
       holder.getView<TextView>(R.id.clause_title).text = "\u00B7 ${item.clauseName}"
       // clauseContent is converted with toString before rendering, so a value of any type is
       // shown in its string form.
       holder.getView<HtmlTextView>(R.id.clause_content).setHtml(item.clauseContent.toString())
    }
}
