/*
 * Binds one product clause into a row whose name is plain text and whose content is rendered as
 * HTML.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.drakeet.multitype.ItemViewDelegate
import org.sufficientlysecure.htmltextview.HtmlTextView

class GoodClauseDelegate : ItemViewDelegate<ProductDetailResponce.DetailData.ClauseBean, GoodClauseDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: ProductDetailResponce.DetailData.ClauseBean) {
        holder.tvName.text=item.clauseName
        // Unlike the name, the content goes through setHtml, so any markup in it is rendered
        // rather than shown as literal tags.
        holder.tvContent.setHtml("${item.clauseContent}")
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.layout_good_clause_item, null)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView =itemView.findViewById(R.id.tvName)
        val contentLayout: LinearLayout =itemView.findViewById(R.id.layout_container)
        val tvContent: HtmlTextView =itemView.findViewById(R.id.tvContent)
    }

}
