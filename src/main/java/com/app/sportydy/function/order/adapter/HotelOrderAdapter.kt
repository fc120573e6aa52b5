/*
 * Renders hotel orders as list rows showing status text, stay dates with night and room counts,
 * hotel name, address, image, room name, price and a set of action buttons. The buttons come from
 * the order's boolean flags first and then from its status code. Each button reports its label and
 * row position to operationListener when tapped.
 */
package com.app.sportydy.function.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.order.bean.HotelOrderReponse
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HotelOrderAdapter : BaseQuickAdapter<HotelOrderReponse.ResultBean.ItemsBean, BaseViewHolder>(R.layout.item_hotel_order_list) {

    var operationListener: OperationListener? = null

    /**
     * The click listener is attached before the label check, so every button forwards its label.
     * That includes a button whose label matches no branch and therefore keeps the layout's
     * default text and style. Pay and rebook are white on the pay background, while delete, cancel
     * and refund use the outline style.
     */
    fun addOperation(name: String, parent: LinearLayout,position: Int) {
        val rootView = View.inflate(context, R.layout.item_order_opeation, null)
        val tv_operation = rootView.findViewById<TextView>(R.id.tv_operation)
        tv_operation.setOnClickListener { operationListener?.onOperation(name, position) }
        when(name){
            "删除订单" -> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.bg_color))
                tv_operation.setBackgroundResource(R.drawable.bg_comm_items4)
            }
            "取消订单"-> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.bg_color))
                tv_operation.setBackgroundResource(R.drawable.bg_comm_items4)
            }
            "去支付" -> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.white))
                tv_operation.setBackgroundResource(R.drawable.bg_pay_btn)
            }
            "再次预定" -> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.white))
                tv_operation.setBackgroundResource(R.drawable.bg_pay_btn)
            }
            "申请退款" -> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.bg_color))
                tv_operation.setBackgroundResource(R.drawable.bg_comm_items4)
            }
        }
        parent.addView(rootView)
    }

    override fun convert(holder: BaseViewHolder, item: HotelOrderReponse.ResultBean.ItemsBean) {
        holder.getView<TextView>(R.id.tv_order_status)?.text = item.statusText
        // Cleared first so that a recycled row does not keep the previous order's stay text when
        // this order lacks either date.
        holder.getView<TextView>(R.id.tv_time).text = ""
        // Both dates are parsed as yyyy-MM-dd. The line reads "MM-dd至MM-dd  N晚/R间", where N is the
        // gap TimeUtils computes between the two dates and R is numOfRooms.
        if (item.checkInDate != null && item.checkOutDate != null){
            val checkInDate = TimeUtils.dateStrToMillis(item.checkInDate!!, "yyyy-MM-dd")
            val checkOutDate = TimeUtils.dateStrToMillis(item.checkOutDate!!, "yyyy-MM-dd")
            val gapDay = TimeUtils.getGapDay(checkInDate, checkOutDate)
            holder.getView<TextView>(R.id.tv_time)
                .text = TimeUtils.dateFormat(checkInDate, "MM-dd") + "至" + TimeUtils.dateFormat(
                checkOutDate,
                "MM-dd"
            ) + "  " + gapDay + "晚/" + item.numOfRooms + "间"
        }
        holder.getView<TextView>(R.id.tv_hotel_name)?.text = item.hotelName
        holder.getView<TextView>(R.id.tv_hotel_address)?.text = item.hotelAddress
        ImageLoadUtils.loadImage(
            holder.getView<ImageView>(R.id.iv_logo),
            item.hotelImageUrl,
            R.mipmap.hotel_default_logo
        )
        val ll_operation = holder.getView<LinearLayout>(R.id.ll_operation)
        holder.getView<TextView>(R.id.tv_room_info)?.text = item.roomName
        holder.getView<TextView>(R.id.tv_order_price)?.text = "¥" + item.orderPrice

        // Without clearing, the recycled container would keep earlier rows' buttons and the new
        // ones would be added after them.
        ll_operation.removeAllViews() // 先删除原来的子view
        // The flag buttons come first, in the order delete, cancel, refund, and the status button
        // follows them. A row can show several; for example, isIsNotPayCancel with status 0 shows
        // cancel followed by pay.
        if (item.isIsDelete){
            //删除订单
            addOperation("删除订单", ll_operation, holder.adapterPosition) // 添加子view
        }
        if (item.isIsNotPayCancel){
            //取消订单
            addOperation("取消订单", ll_operation, holder.adapterPosition) // 添加子view
        }
        if (item.isPayCancel){
            //申请退款
            addOperation("申请退款", ll_operation, holder.adapterPosition) // 添加子view
        }
        // Status 0 adds pay, and 10, 20, 50 and 51 each add rebook. Any other code adds no status
        // button.
        when(item.status){
            0 -> {
                addOperation("去支付", ll_operation, holder.adapterPosition) // 添加子view
            }

            10 -> {
                addOperation("再次预定", ll_operation, holder.adapterPosition) // 添加子view
            }

            20 -> {
                addOperation("再次预定", ll_operation, holder.adapterPosition) // 添加子view
            }

            50 -> {
                addOperation("再次预定", ll_operation, holder.adapterPosition) // 添加子view
            }

            51 -> {
                addOperation("再次预定", ll_operation, holder.adapterPosition) // 添加子view
            }
        }
    }
}
