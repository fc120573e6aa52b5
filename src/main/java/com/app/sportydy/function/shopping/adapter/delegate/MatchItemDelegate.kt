/*
 * Shows a MatchItemData row either as an empty-state text or as a list of product entries, each
 * inflated into the holder's container. onCreateViewHolder inflates the row shell once per holder.
 * onBindViewHolder clears the container and rebuilds every entry on each bind, and wires each
 * entry's buy button to clickListener.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.MatchItemData
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.drakeet.multitype.ItemViewDelegate

class MatchItemDelegate : ItemViewDelegate<MatchItemData, MatchItemDelegate.ViewHolder>() {

    /**
     * This is read when a buy button is tapped, not when the row is bound, so setting it after
     * binding still takes effect; while it is null, taps do nothing.
     */
    var clickListener: ProductSelectListener? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemsLayout: LinearLayout = itemView.findViewById(R.id.items_layout)
        val tvEmpty: TextView = itemView.findViewById(R.id.tv_empty)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: MatchItemData
    ) {

        // The method returns before clearing the container, so the entries of an earlier bind stay
        // in the hidden layout until a non-empty item is bound.
        if (item.productList.isNullOrEmpty()) {
            holder.tvEmpty.visibility = View.VISIBLE
            holder.itemsLayout.visibility = View.GONE
            return
        } else {
            holder.tvEmpty.visibility = View.GONE
            holder.itemsLayout.visibility = View.VISIBLE
            // Holders are recycled, so without this the entries of every earlier bind would pile
            // up under the new ones.
            holder.itemsLayout.removeAllViews()
        }


        item.productList.forEach { itemDetail ->
            val itemView = View.inflate(holder.itemsLayout.context, R.layout.item_match_item_entry, null)
            val itemImage = itemView.findViewById<ImageView>(R.id.iv_match)
            val itemName = itemView.findViewById<TextView>(R.id.tv_match_name)
            val itemPrice = itemView.findViewById<TextView>(R.id.tv_match_price)
            val itemBuy = itemView.findViewById<TextView>(R.id.tv_match_join)


            // Each entry view is freshly inflated, so when url is null the image is simply not
            // loaded and no stale picture can show.
            itemDetail.url?.let { url ->
                ImageLoadUtils.loadImage(
                    itemImage,
                    url,
                    R.color.image_placeholder,
                    120,
                    120
                )
            }

            // The first specification is used as the name; a null or empty list shows an empty name.
            val name = itemDetail.specifications?.getOrNull(0) ?: ""
            itemName.setText(name)
            itemPrice.setText(DisplayUtils.formatPrice(itemDetail.price))

            // Each listener captures its own itemDetail, so a tap reports the product of the entry
            // that was tapped.
            itemBuy.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    clickListener?.onProductSelect(itemDetail)
                }
            })


            holder.itemsLayout.addView(itemView)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        viewGroup: ViewGroup
    ): ViewHolder {
        // viewGroup is not passed as the parent here; the layout is inflated with a null root.
        val view: View = View.inflate(context, R.layout.item_match_item, null)
        return ViewHolder(view)
    }
}
