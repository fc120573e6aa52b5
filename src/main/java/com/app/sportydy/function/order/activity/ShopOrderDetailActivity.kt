/*
 * Shows one shop order and runs the actions its status allows. loadInitialData requests the detail
 * by id. onShopOrderDetailLoaded fills the fields and rebuilds the action buttons from
 * orderStatus. Each button asks for confirmation, records its action in lastAction and calls
 * shopOrderAction. onOrderChanged then finishes after a delete and reloads the detail otherwise;
 * logistics rows arrive separately through onExpressLoaded.
 */
package com.app.sportydy.function.order.activity

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.home.adapter.ExpressInfoAdapter
import com.app.sportydy.function.home.bean.ExpressInfoData
import com.app.sportydy.function.order.adapter.ItemInShopOrderDetailAdapter
import com.app.sportydy.function.shopping.bean.OrderDetailResponce
import com.app.sportydy.mvp.order.list.model.OrderListModel
import com.app.sportydy.mvp.order.list.presenter.OrderListPresenter
import com.app.sportydy.mvp.order.list.view.OrderListView
import com.app.sportydy.utils.ToastUtils

/**
 * A shop order (extra "orderId" Int): status, consignee, goods, prices, logistics, and the actions its
 * status allows (101 cancel, 201 confirm receipt, 102/203/401 delete).
 */
class ShopOrderDetailActivity : SportBaseActivity<OrderListModel, OrderListView, OrderListPresenter>(), OrderListView {
    private val goodsAdapter = ItemInShopOrderDetailAdapter()
    private val expressAdapter = ExpressInfoAdapter()
    /**
     * A String because the presenter calls take one; a missing extra becomes "0".
     */
    private var orderId = ""
    /**
     * Empty until the first confirmed action; onOrderChanged reads it to tell a delete from the
     * other actions.
     */
    private var lastAction = ""

    override fun getLayoutId(): Int = R.layout.activity_shop_order_detail

    override fun initView() {
        orderId = intent.getIntExtra("orderId", 0).toString()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recycle_order).adapter = goodsAdapter
        findViewById<RecyclerView>(R.id.express_recycler).adapter = expressAdapter
    }

    override fun loadInitialData() {
        showLoadingView()
        getPresenter()?.loadShopOrderDetail(orderId)
    }

    override fun getLoadingTarget(): Any? = findViewById<LinearLayout>(R.id.base_layout)

    override fun onShopOrderDetailLoaded(data: OrderDetailResponce) {
        showContentView()
        val order = data.data
        findViewById<TextView>(R.id.tv_order_status).text = order.orderStatusText
        // A null consignee or mobile is shown as empty, with two spaces between the parts.
        findViewById<TextView>(R.id.tv_address_name).text = "${order.consignee ?: ""}  ${order.mobile ?: ""}"
        findViewById<TextView>(R.id.tv_address).text = order.address
        goodsAdapter.setList(order.goodsList)
        findViewById<TextView>(R.id.tv_price_total).text = "商品金额：¥${order.goodsPrice}"
        findViewById<TextView>(R.id.tv_freight_price).text = "运费：¥${order.freightPrice}"
        findViewById<TextView>(R.id.tv_coupon_price).text = "优惠：-¥${order.couponPrice}"
        findViewById<TextView>(R.id.tv_pay_money).text = "实付：¥${order.actualPrice}"
        findViewById<TextView>(R.id.tv_order_number).text = "订单号：${order.orderSn}"
        findViewById<TextView>(R.id.tv_order_create_time).text = "下单时间：${order.addTime}"
        val operations = findViewById<LinearLayout>(R.id.operation_layout)
        // Cleared on every load, so a reload after cancel or confirm shows only the buttons for
        // the new status.
        operations.removeAllViews()
        // Statuses not listed get no action button.
        when (order.orderStatus) {
            101 -> addOperation(operations, "取消订单", "cancel")
            201 -> addOperation(operations, "确认收货", "confirm")
            102, 203, 401 -> addOperation(operations, "删除订单", "delete")
        }
    }

    private fun addOperation(parent: LinearLayout, name: String, action: String) {
        val view = View.inflate(this, R.layout.item_order_operation_button_layout, null)
        val button = view.findViewById<TextView>(R.id.tv_operation)
        button.text = name
        button.setOnClickListener {
            // The title embeds the button label, for example "确定取消订单么?".
            AlertDialog.Builder(this).setTitle("确定${name}么?")
                .setPositiveButton("确定") { _, _ ->
                    lastAction = action
                    getPresenter()?.shopOrderAction(action, orderId)
                }
                .setNegativeButton("取消", null)
                .show()
        }
        parent.addView(view)
    }

    override fun onExpressLoaded(data: ExpressInfoData) {
        // setList receives null when the response has no data object.
        expressAdapter.setList(data.data?.info)
    }

    override fun onOrderChanged() {
        if (lastAction == "delete") {
            ToastUtils.showToast("订单已删除")
            finish()
        } else {
            // The reload shows the new status and rebuilds the buttons for it.
            loadInitialData()
        }
    }
}
