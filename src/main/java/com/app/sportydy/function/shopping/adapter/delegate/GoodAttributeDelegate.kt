/*
 * Binds one product attribute into a name and value row, copying both strings straight into their
 * views with no formatting.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.drakeet.multitype.ItemViewDelegate
import org.sufficientlysecure.htmltextview.HtmlTextView

class GoodAttributeDelegate : ItemViewDelegate<ProductDetailResponce.DetailData.Attribute, GoodAttributeDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: ProductDetailResponce.DetailData.Attribute) {

        holder.tvName.text=item.attribute
        // The value goes through the plain text setter, so it is displayed as given rather than
        // parsed as HTML, even though the view is an HtmlTextView.
        holder.tvContent.text=item.value


    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.layout_good_attribute_item, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView =itemView.findViewById(R.id.tvName)
        val tvContent: HtmlTextView =itemView.findViewById(R.id.tvContent)
    }

}
