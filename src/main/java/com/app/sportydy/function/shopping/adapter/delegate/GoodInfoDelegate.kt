/*
 * Binds the product header card: title, retail and member prices with an optional unit, paid
 * count, and two tappable rows for choosing a booking time and a product specification. The time
 * row is shown only when the item is booked by date. The chosen-time and chosen-product texts fall
 * back to prompts until something is selected. Both tappable rows report to the same
 * clickListener.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.GoodInfoBean
import com.app.sportydy.utils.DisplayUtils
import com.drakeet.multitype.ItemViewDelegate

class GoodInfoDelegate:ItemViewDelegate<GoodInfoBean,GoodInfoDelegate.ViewHolder>() {

/**
 * Both rows pass the tapped view itself, so the listener has to tell them apart by that view;
 * while it is null, taps do nothing.
 */
var clickListener:GoodClickListener?=null

    override fun onBindViewHolder(holder: ViewHolder, item: GoodInfoBean) {

        //title
        holder.tvProductTitle.text=item.name
        //price

        holder.tvPrice.text = "${DisplayUtils.formatPrice(item.retailPrice.toDouble())}${if(item.unit.isNullOrEmpty()) " 起" else " 起/${item.unit}"}"
        // Like the retail price above, the suffix is " 起" when there is no unit and " 起/" plus the
        // unit otherwise. For example, unit "人" puts " 起/人" after the formatted price.
        holder.tvPriceVip.text="${DisplayUtils.formatPrice(item.memberPrice.toDouble())}${if(item.unit.isNullOrEmpty()) " 起" else " 起/${item.unit}"}"
        //paid count
        holder.tvPaid.text="${item.sales}人已付款"
        //选择时间
       holder.choosedTimeLayout.visibility=if (item.isScheduleDate){
           View.VISIBLE
       }else View.GONE
        //选中时间展示
        holder.tvChoosedTime.text=if (item.selectTime.isNullOrEmpty()) "请选择预约时间" else "预约时间为：${item.selectTime}"

        //选择的商品展示
        holder.tvChoosedProduct.text=if (item.selectProText.isNullOrEmpty()) "规格数量选择" else item.selectProText

        //点击时间
        holder.choosedTimeLayout.setOnClickListener {
            clickListener?.onClick(it)
        }

        //点击商品选择
        holder.chooseProductLayout.setOnClickListener {
            clickListener?.onClick(it)
        }


    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.layout_good_info, null)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPrice: TextView =itemView.findViewById(R.id.tvPrice)
        val tvPriceVip: TextView =itemView.findViewById(R.id.tvPriceVip)
        val tvPaid: TextView =itemView.findViewById(R.id.tvPaid)
        val tvProductTitle: TextView =itemView.findViewById(R.id.tvProductTitle)
        val tvChoosedProduct: TextView =itemView.findViewById(R.id.tvChoosedProduct)
        val chooseProductLayout: RelativeLayout =itemView.findViewById(R.id.chooseProductLayout)
        val choosedTimeLayout: LinearLayout =itemView.findViewById(R.id.choosedTimeLayout)
        val tvChoosedTime: TextView =itemView.findViewById(R.id.tvChoosedTime)



    }

}
