/*
 * Binds one MatchItemData into a card that lists its products as rows, inflated at bind time into
 * a LinearLayout. An empty label appears when the product list is null or empty. Each row shows
 * the first specification, the price, the member price and the standard. Its select button hands
 * that product to itemListener. Rows are rebuilt from scratch on every bind, so a recycled holder
 * never keeps rows from an earlier item.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.MatchItemData
import com.app.sportydy.utils.DisplayUtils
import com.drakeet.multitype.ItemViewDelegate

/**
 * 高尔夫球场选择的具体项目
 */
class GolfItemDelegate(
) : ItemViewDelegate<MatchItemData, GolfItemDelegate.ViewHolder>() {

    /**
     * Read when a select button is tapped, not at bind time, so it can be assigned after binding;
     * while it is null, taps do nothing.
     */
    var itemListener: ProductSelectListener?=null

    override fun onBindViewHolder(holder: ViewHolder, item: MatchItemData) {


        holder.tvEmpty.visibility = if(item.productList.isNullOrEmpty()){
            View.VISIBLE
        }else
            View.GONE
        // Holders are recycled, so without this clear the rows of the previously bound item would
        // remain above the new ones.
        holder.itemsLayout.removeAllViews()

        item.productList.forEach { product ->
            val itemView =
                View.inflate(holder.itemsLayout.context, R.layout.layout_golf_select_product_item, null)
            val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            val tvType = itemView.findViewById<TextView>(R.id.tvType)
            val tvPriceFront = itemView.findViewById<TextView>(R.id.tvPriceFront)
            val tvPriceAfter = itemView.findViewById<TextView>(R.id.tvPriceAfter)
            val btnSelect=itemView.findViewById<TextView>(R.id.btnSelect)

            // The title is the first specification, blank when specifications is null or empty.
            tvTitle.text = product.specifications?.getOrNull(0) ?: ""
            tvPriceFront.text = DisplayUtils.formatPrice(product.price)
            tvPriceAfter.text=DisplayUtils.formatPrice(product.memberPrice)
            tvType.text=product.standard

            // The lambda captures this row's product, so each button reports its own product
            // rather than the last one in the loop.
            btnSelect.setOnClickListener {
                itemListener?.onProductSelect(product)
            }


            holder.itemsLayout.addView(itemView)
        }


    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.layout_golf_items, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvEmpty=itemView.findViewById<TextView>(R.id.tvEmpty)
        val itemsLayout=itemView.findViewById<LinearLayout>(R.id.layoutItems)
    }

}
