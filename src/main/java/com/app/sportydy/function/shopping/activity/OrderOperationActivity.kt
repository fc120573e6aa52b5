/*
 * Shows the confirmation of a cart checkout and submits it. loadCheckout sends cartId and
 * addressId, and show() renders the reply: address, goods, totals. show() also renders the reply
 * to a coupon change and to the reload done in onRestart. Each reply replaces addressId with the
 * checked address's id and stores that address in CartInstance, so the address row opens
 * AddressEditActivity in edit mode. submit() sends the same ids plus an optional note, then opens
 * ShopPayActivity with the new order ids and closes.
 */
package com.app.sportydy.function.shopping.activity

import android.view.View
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseTitleActivity
import com.app.sportydy.function.shopping.adapter.ShopOperationAdapter
import com.app.sportydy.function.shopping.bean.CartListGoodBean
import com.app.sportydy.function.shopping.bean.GoodCoupon
import com.app.sportydy.function.shopping.bean.OperationData
import com.app.sportydy.function.shopping.bean.OrderParams
import com.app.sportydy.function.shopping.fragment.CouponDialogFragment
import com.app.sportydy.function.shopping.fragment.OnCouponSelectListener
import com.app.sportydy.function.shopping.mvp.model.CartInstance
import com.app.sportydy.function.shopping.mvp.model.ShoppingModel
import com.app.sportydy.function.shopping.mvp.presenter.ShoppingPresenter
import com.app.sportydy.utils.IntentUtils
import com.hammera.common.baseUI.BaseView
import kotlinx.android.synthetic.main.activity_order_operation.*

/**
 * Order confirmation of a cart checkout (extra "cartid": one cart item, or "0" for every checked
 * item): delivery address, goods by brand with a coupon per goods, note, totals; submitting opens
 * the payment screen with the new orders.
 */
class OrderOperationActivity : SportBaseTitleActivity<ShoppingModel, BaseView, ShoppingPresenter>(), BaseView {
    // cartId keeps "0" when the intent has no "cartid" extra.
    private var cartId = "0"
    // addressId stays null until a reply names a checked address. It is then sent with every later
    // checkout and with the submit.
    private var addressId: String? = null
    private val adapter = ShopOperationAdapter()
    // A single dialog is reused for every goods row. Its coupons and listener are replaced on each
    // tap.
    private val couponDialog = CouponDialogFragment()

    override fun getLayoutId(): Int = R.layout.activity_order_operation

    override fun getLoadingTarget(): Any = base_layout

    override fun initView() {
        setTitleText("确认订单")
        intent.getStringExtra("cartid")?.let { cartId = it }
        base_recycler.adapter = adapter
        adapter.setOnItemChildClickListener { _, _, position ->
            val goods = adapter.data[position] as? CartListGoodBean ?: return@setOnItemChildClickListener
            if (goods.coupons.isNullOrEmpty()) return@setOnItemChildClickListener
            couponDialog.setCoupons(goods.coupons)
            couponDialog.setOnCouponSelectListener(object : OnCouponSelectListener {
                override fun onCouponSelected(coupon: GoodCoupon?) {
                    couponDialog.dismiss()
                    // sourceCardId carries the checkout's cartId, which is "0" when every checked
                    // item is in the checkout. cartId carries this goods' own cart row id. A null
                    // selection is sent as ucId -1.
                    val params = hashMapOf<String, Any>("sourceCardId" to cartId, "cartId" to goods.id, "ucId" to (coupon?.ucId ?: -1))
                    // The reply has the same shape as a checkout, so show() redraws the goods and
                    // totals with the new coupon applied.
                    getPresenter()?.request(getPresenter()?.api?.setCartGoodsCoupon(params)) { show(it) }
                }
            })
            couponDialog.show(supportFragmentManager, "coupon")
        }
        address_layout.setOnClickListener {
            IntentUtils.createBuilder(this, AddressEditActivity::class.java).start()
        }
        tv_pay_order.setOnClickListener { submit() }
    }

    override fun loadInitialData() {
        // The loading view is shown only for the first load. Reloads in onRestart leave the
        // current content on screen.
        showLoadingView()
        loadCheckout()
    }

    /** Back from the address screen: the checkout is fetched again with the saved address. */
    override fun onRestart() {
        super.onRestart()
        loadCheckout()
    }

    private fun loadCheckout() {
        val params = OrderParams()
        params.cartId = cartId
        params.addressId = addressId
        getPresenter()?.request(getPresenter()?.api?.checkoutCart(params.genParamMap())) { show(it) }
    }

    private fun show(t: OperationData) {
        // On an error or null data only the message is shown. The content view is not switched in,
        // and nothing is changed.
        if (t.errno != 0 || t.data == null) {
            onError(t.errmsg)
            return
        }
        showContentView()
        val data = t.data
        val address = data.checkedAddress
        // A reply with no checked address sets addressId back to null, so the next request sends
        // none.
        addressId = address?.id?.toString()
        // Exactly one of the two rows shows: the filled address, or the prompt to add one.
        lly_address_edit.visibility = if (address == null) View.GONE else View.VISIBLE
        tv_add_address.visibility = if (address == null) View.VISIBLE else View.GONE
        address?.let {
            tv_address_name.text = it.name
            tv_address_mobile.text = it.mobile
            tv_address_detail.text = it.detailedAddress
            // The address is stored so that the address row opens the form already filled with it.
            CartInstance.getInstance().setEditAddress(it)
        }
        adapter.setList(data.brandCartgoods)
        tv_price_total.text = "¥${data.goodsTotalPrice}"
        tv_price_freight.text = "¥${data.freightPrice}"
        tv_price_coupon.text = "-¥${data.couponPrice}"
        // The actual price is shown without the ¥ sign that the other three amounts get.
        tv_pay_price.text = data.actualPrice
    }

    private fun submit() {
        val params = OrderParams()
        params.cartId = cartId
        params.addressId = addressId
        // The note is set only when the trimmed text is not empty.
        et_message.text.toString().trim().let { if (it.isNotEmpty()) params.message = it }
        getPresenter()?.request(getPresenter()?.api?.submitOrder(params)) {
            if (it.errno != 0 || it.data == null) {
                onError(it.errmsg)
            } else {
                // CartInstance is notified before the payment screen opens.
                CartInstance.getInstance().notifyCartChanged()
                val builder = IntentUtils.createBuilder(this, ShopPayActivity::class.java)
                builder.putExtra("orderIds", it.data.orderIds)
                builder.start()
                // This screen closes, so going back from the payment screen does not return to it.
                finish()
            }
        }
    }
}
