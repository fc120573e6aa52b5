/*
 * Renders a cart good node with its image, specification line, appointment date, name, quantity
 * and price, plus a select checkbox that depends on sale status. itemViewType 2 pairs this
 * provider with ShopCartAdapter.getItemType for CartListGoodBean. Checkbox and delete taps are not
 * handled here, because the adapter registers those ids for its child-click listener. A tap on the
 * fl_root_good root opens the goods detail page.
 */
package com.app.sportydy.function.shopping.adapter.provider

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.shopping.bean.CartListGoodBean
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CartGoodsProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.shop_cart_good_item

    override fun convert(holder: BaseViewHolder, data: BaseNode) {
        val goodsBean = data as CartListGoodBean

        val ivGoodImage = holder.getView<ImageView>(R.id.iv_good_image)
        ImageLoadUtils.loadImage(
            ivGoodImage,
            ImageLoadUtils.getImageUrl(goodsBean.picUrl),
            R.mipmap.pic_default,
            200,
            200
        )

        // Builds "name: value" pairs separated by "/"; for example, [color=red, size=L] gives
        // "color: red/size: L", and null or empty specifications give an empty string.
        val stringBuilder = StringBuilder()
        for (i in 0 until (goodsBean.specifications?.size ?: 0)) {
            val specifications = goodsBean.specifications?.get(i)
            stringBuilder.append(specifications?.specification).append(": ")
                .append(specifications?.value)
            if (i < (goodsBean.specifications?.size ?: 0) - 1) {
                stringBuilder.append("/")
            }
        }
        // An empty date clears the text so a recycled holder shows no stale value. Otherwise,
        // scheduledDate is parsed with "yyyy-MM-dd HH:mm:ss" and reformatted as "yyyy-MM-dd",
        // dropping the time of day before display.
        if (goodsBean.scheduledDate.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tv_appointment).text = ""
        } else {
            val dateToString = TimeUtils.stringToDate(
                goodsBean.scheduledDate,
                "yyyy-MM-dd HH:mm:ss"
            )
            val scheduledDate = TimeUtils.dateFormat(dateToString.time, "yyyy-MM-dd")
            holder.getView<TextView>(R.id.tv_appointment).text =
                "预约时间：$scheduledDate"
        }

        holder.getView<TextView>(R.id.tv_good_info).text = stringBuilder.toString()
        holder.getView<TextView>(R.id.tv_good_name).text = goodsBean.goodsName
        // Unlike the order rows, the count here is the bare number without an "x" prefix.
        holder.getView<TextView>(R.id.tv_good_count).text = "${goodsBean.number}"

        // Both branches show the same price; login state decides only whether the discount label
        // is visible.
        if (PreferenceManager.getInstance().isLoggedIn()){
            holder.setVisible(R.id.tv_good_discount, true)
            holder.getView<TextView>(R.id.tv_good_price).text = goodsBean.price
        }else{
            holder.setVisible(R.id.tv_good_discount, false)
            holder.getView<TextView>(R.id.tv_good_price).text = goodsBean.price
        }

        val cbSelectGood = holder.getView<CheckBox>(R.id.cb_select_good)
        // A good whose isOnSale is anything but 1 is shown unchecked and disabled whatever its
        // stored isChecked, and the sale_out_view overlay covers it.
        cbSelectGood.isChecked =  goodsBean.isChecked && goodsBean.isOnSale==1
        cbSelectGood.isEnabled = goodsBean.isOnSale==1


        //sale_out_view
        holder.setVisible(R.id.sale_out_view, goodsBean.isOnSale != 1)
        holder.getView<View>(R.id.fl_root_good)
            .setOnClickListener(CartGoodsClickListener(goodsBean))
    }

    private class CartGoodsClickListener(private val item: CartListGoodBean) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Passes the good's detailType and its goodsId as a string to
            // IntentUtils.startGoodsDetail.
            IntentUtils.startGoodsDetail(
                v!!.context,
                item.detailType,
                item.goodsId.toString()
            )
        }
    }
}
