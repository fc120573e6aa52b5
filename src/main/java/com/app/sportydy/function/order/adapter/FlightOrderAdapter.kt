/*
 * Renders a flight order list in which each row shows the route, departure date, flight number
 * with departure name, amount and a status text, plus a row of action buttons chosen from the
 * order's status codes. convert clears the button container and then calls addOperation once for
 * each action. addOperation inflates a styled button that reports its label and the row position
 * to operationListener. The listener is read at click time, so it can be set after rows are bound.
 */
package com.app.sportydy.function.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.sportydy.R
import com.app.sportydy.function.order.bean.FlightOrderListData
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FlightOrderAdapter : BaseQuickAdapter<FlightOrderListData.ResultBean, BaseViewHolder>(R.layout.item_flight_order_list) {

    /**
     * Receives the button label and the adapter position. While it is null, clicks do nothing.
     */
    var operationListener: OperationListener? = null

    /**
     * Appends one button to parent, styled by its label: the pay action is white on the pay
     * background, and the others use the shared outline style. The 退改签 button gets no click
     * listener. A label not listed here yields a button with the layout's own text and no
     * listener. The position passed in is the one captured when the row was bound.
     */
    fun addOperation(name: String, parent: LinearLayout,position: Int) {
        val rootView = View.inflate(context, R.layout.item_order_opeation, null)
        val tv_operation = rootView.findViewById<TextView>(R.id.tv_operation)
        when(name){
            "取消订单"-> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.bg_color))
                tv_operation.setBackgroundResource(R.drawable.bg_comm_items4)
                tv_operation.setOnClickListener {
                    operationListener?.onOperation(name, position)
                }
            }
            "删除订单" -> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.bg_color))
                tv_operation.setBackgroundResource(R.drawable.bg_comm_items4)
                tv_operation.setOnClickListener {
                    operationListener?.onOperation(name, position)
                }
            }
            "去支付" -> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.white))
                tv_operation.setBackgroundResource(R.drawable.bg_pay_btn)
                tv_operation.setOnClickListener {
                    operationListener?.onOperation(name, position)
                }

            }
            "退改签" -> {
                tv_operation.text = name
                tv_operation.setTextColor(context.resources.getColor(R.color.bg_color))
                tv_operation.setBackgroundResource(R.drawable.bg_comm_items4)
            }
        }
        parent.addView(rootView)
    }

    override fun convert(holder: BaseViewHolder, item: FlightOrderListData.ResultBean) {
        val logo = holder.getView<ImageView>(R.id.iv_logo)
        val title = holder.getView<TextView>(R.id.tv_title)
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        val tv_info = holder.getView<TextView>(R.id.tv_info)
        val tv_price = holder.getView<TextView>(R.id.tv_order_price)
        val tv_status = holder.getView<TextView>(R.id.tv_status)
        val ll_operation = holder.getView<LinearLayout>(R.id.ll_operation)

        // Rows are recycled, so without this the buttons from an earlier order would pile up next
        // to the new ones.
        ll_operation.removeAllViews() // 先删除原来的子view

        ImageLoadUtils.loadImage(
            logo,
            item.logo,
            R.color.bg_color,
            50,
            50
        )
        title.text = item.depCity + "——" + item.arrCity
        tv_time.text = item.depDate + "起飞"
        val depName = item.depName
        tv_info.text = item.flightNo + "/" + depName + "出发"
        tv_price.text = "¥" + item.orderAmount

        // Status 10 adds pay and then cancel, in that display order. Status 20 adds no buttons,
        // and status 31 offers only delete.
        when (item.orderStatus) {
            10 -> {
                // 待支付
                tv_status.text = "待付款"
                addOperation("去支付", ll_operation, holder.adapterPosition) // 添加子view
                addOperation("取消订单", ll_operation, holder.adapterPosition) // 添加子view
            }
            20 -> {
                // 处理中
                tv_status.text = "处理中"
            }
            30 -> {
                // Both values being zero means there is no refund or change activity. Any non-zero
                // value leads to the 有退改 label.
                if (item.refundStatus == 0 && item.changeStatus == 0) {
                    //出票成功
                    tv_status.text = "出票成功"
                    addOperation("删除订单", ll_operation, holder.adapterPosition) // 添加子view
                    addOperation("退改签", ll_operation, holder.adapterPosition) // 添加子view
                } else {
                    tv_status.text = "有退改"
                    // Buttons appear here only while refundStatus is 0 or 40, so the next check
                    // always passes and 退改签 is added. Delete is added only when both refundStatus
                    // and changeStatus are 0 or 30. For example, refund 0 with change 30 gives
                    // both buttons, refund 40 with change 30 gives only 退改签, and refund 10 gives
                    // none.
                    if (item.refundStatus == 0 || item.refundStatus == 40) {
                        if (item.refundStatus == 0 || item.refundStatus == 40 || item.changeStatus == 0 || item.changeStatus == 40) {
                            addOperation("退改签", ll_operation, holder.adapterPosition) // 添加子view
                        }
                        if ((item.refundStatus == 0 || item.refundStatus == 30) && (item.changeStatus == 0 || item.changeStatus == 30)) {
                            addOperation("删除订单", ll_operation, holder.adapterPosition) // 添加子view
                        }
                    }
                }
            }
            31 -> {
                tv_status.text = "已关闭"
                addOperation("删除订单", ll_operation, holder.adapterPosition) // 添加子view
            }
        }
    }
}
