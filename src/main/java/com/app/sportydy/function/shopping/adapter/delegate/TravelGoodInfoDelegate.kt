/*
 * Binds a GoodInfoBean to a product card showing its name, retail and member prices and its paid
 * count. Both prices use the same "起" suffix, which carries the unit when one is present. Tapping
 * the card layout passes only the tapped View to clickListener, not the bound bean.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.GoodInfoBean
import com.app.sportydy.utils.DisplayUtils
import com.drakeet.multitype.ItemViewDelegate

class TravelGoodInfoDelegate : ItemViewDelegate<GoodInfoBean, TravelGoodInfoDelegate.ViewHolder>() {

    var clickListener: GoodClickListener?= null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productTitle: TextView = itemView.findViewById(R.id.tv_product_name)
        val priceView: TextView = itemView.findViewById(R.id.tv_price)
        val vipPriceView: TextView = itemView.findViewById(R.id.tv_price_vip)
        val paidView: TextView = itemView.findViewById(R.id.tv_paid)
        val itemLayout: LinearLayout = itemView.findViewById(R.id.product_item_layout)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: GoodInfoBean
    ) {
        holder.productTitle.text = item.name
        // A null or empty unit means the suffix is just " 起"; otherwise the unit follows a slash.
        // For example, unit "件" gives "¥" plus the formatted price plus " 起/件".
        val isPerHead = item.unit.isNullOrEmpty()
        val price = StringBuilder().append("¥")
            .append(DisplayUtils.formatPrice(item.retailPrice.toDouble()))
            .append(if (isPerHead) " 起" else " 起/${item.unit}")
            .toString()
        holder.priceView.text = price
        // The member price uses the same suffix rule, so both prices always show the same unit.
        val vipPrice = StringBuilder().append("¥")
            .append(DisplayUtils.formatPrice(item.memberPrice.toDouble()))
            .append(if (isPerHead) " 起" else " 起/${item.unit}")
            .toString()
        holder.vipPriceView.text = vipPrice
        // This appends "人已付款" ("people have paid") to the sales value.
        holder.paidView.text = "${item.sales}人已付款"
        // A new listener is set on every bind and reads clickListener at tap time; a null
        // clickListener makes the tap do nothing.
        holder.itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                clickListener?.onClick(v)
            }
        })
    }

    override fun onCreateViewHolder(
        context: Context,
        viewGroup: ViewGroup
    ): ViewHolder {
        val view: View = View.inflate(context, R.layout.item_shopping_product_info, null)
        return ViewHolder(view)
    }

}
