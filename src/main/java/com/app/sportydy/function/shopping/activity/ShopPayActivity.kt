/*
 * Shows the payment screen for one or more shop orders. It asks the presenter for the account
 * balance and the order payment info, then fills in the price, address, contact and passenger
 * views and lets the user pick Alipay, WeChat or balance payment. Paying passes a parameter map to
 * PayManager; paying from the balance first needs enough balance and a password entered in a
 * bottom sheet. Results arrive as PayStatusEvent on EventBus, and the leave confirmation posts the
 * same event, so both paths end in onEventMessage. submitPayment relies on orderSns and
 * actualPrice, which showOrderInfo sets.
 */
package com.app.sportydy.function.shopping.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseTitleActivity
import com.app.sportydy.custom.view.password.PayPasswordView
import com.app.sportydy.function.home.activity.SetPasswordActivity
import com.app.sportydy.function.order.activity.MyOrderActivity
import com.app.sportydy.function.order.activity.PayCompletedActivity
import com.app.sportydy.function.order.activity.ShopOrderDetailActivity
import com.app.sportydy.function.shopping.adapter.ShopPayAdapter
import com.app.sportydy.function.shopping.bean.OrderPayInfoData
import com.app.sportydy.function.shopping.mvp.model.ShopPayModel
import com.app.sportydy.function.ticket.bean.UserAccountData
import com.app.sportydy.mvp.shopping.pay.presenter.PayPresenter
import com.app.sportydy.mvp.shopping.pay.view.PayView
import com.app.sportydy.payment.PayManager
import com.app.sportydy.payment.PayStatusEvent
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.activity_shop_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself with EventBus in initView and unregisters in onDestroy, so onEventMessage only
 * receives events between those two calls.
 */
class ShopPayActivity : SportBaseTitleActivity<ShopPayModel, PayView, PayPresenter>(), PayView {
    private var detailsExpanded = false
    private var goodsExpanded = false
    private var accountBalance = 0f//账户余额
    /**
     * Set from the order info's totalActualPrice. It is shown in the pay button label, sent as the
     * payment amount and compared against accountBalance.
     */
    var actualPrice = 0f//实付款
        private set
    val adapter = ShopPayAdapter()
    /**
     * Ids passed in by the caller; the first element decides where the screen goes after leaving
     * or paying.
     */
    lateinit var orderIds:ArrayList<String>//订单id
    private var orderSns: List<String>? = null//订单sn
    /**
     * Replaced by selectPayMethod(2) once the order info arrives, so WeChat is the selection the
     * user first sees.
     */
    private var payMethod:String = PayManager.PAY_MODE_BALANCE
    private var password:String?=null
    /**
     * Every goods row of the order. The adapter shows only the first row while the list is
     * collapsed.
     */
    private val allGoods = ArrayList<OrderPayInfoData.DataBean.OrderGoodsBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar?.run {
            this.statusBarColor(R.color.bg)
            this.fitsSystemWindows(true)
            this.statusBarDarkFont(true)
            this.init()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_shop_pay
    }

    /**
     * The loading and error states cover the scroll view rather than the whole screen.
     */
    override fun getLoadingTarget(): Any {
        return scrollView
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("支付方式")
        exp_lly.setOnClickListener {

            // The toggle flag flips after the animation starts, so each tap alternates between
            // expand and collapse.
            if (detailsExpanded) {
                collapse(price_details_layout)
                tv_expand.text = "展开详情"
            } else {
                expand(price_details_layout)
                tv_expand.text = "收起详情"
            }
            detailsExpanded = !detailsExpanded
        }
        expand_good_layout.setOnClickListener {
            // The adapter is cleared first so both branches rebuild the list from allGoods instead
            // of appending duplicates.
            adapter.data.clear()
            if (goodsExpanded){
                tv_good_expand.text="展开全部商品"
                // The expand row is only visible when there are two or more goods, so index 0
                // exists whenever this branch runs.
                val bean = allGoods[0]
                adapter.addData(bean)
                iv_good_arrow.setImageResource(R.mipmap.ic_red_arrow_down)
            }else{
                tv_good_expand.text = "收起商品"
                adapter.addData(allGoods)
                iv_good_arrow.setImageResource(R.mipmap.ic_red_arrow_up)
            }
            goodsExpanded = !goodsExpanded
        }
        zhifubao_layout.setOnClickListener {
            selectPayMethod(1)
        }
        weixin_layout.setOnClickListener {
            selectPayMethod(2)
        }
        balance_layout.setOnClickListener {
            selectPayMethod(3)
        }
        list_order.adapter = adapter

        tv_pay_order.setOnClickListener {
            if (payMethod == PayManager.PAY_MODE_BALANCE){//余额支付
                // Balance payment is refused before any password prompt when the balance is lower
                // than the amount, for example a balance of 50.0 against a price of 80.0.
                if (accountBalance<actualPrice){
                    ToastUtils.showToast("余额不足请充值！")
                    return@setOnClickListener
                }
                // This flag is cached by showAccountInfo; getValue falls back to false if the
                // account info never loaded.
                val han = PreferenceManager.getInstance().getValue("USER_HAS_PWD", false)as Boolean
                if (han){
                    showPasswordDialog()//显示密码弹窗
                }else{//没有设置过密码，提示设置密码
                    // No payment is submitted on this path; the user has to tap pay again after
                    // setting a password.
                    IntentUtils.createBuilder(this,SetPasswordActivity::class.java).start()
                }
            }else{
                submitPayment()
            }
        }
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun loadInitialData() {
        // orderIds is only assigned when the extra is present; the join below needs it to be set.
        val orderIds1 = intent.getStringArrayListExtra("orderIds")
        if (orderIds1!=null){
            orderIds = orderIds1
        }
        // The ids are joined with commas, so ["12", "15"] becomes "12,15" for the order info
        // request.
        val info = orderIds.joinToString(",")
        showLoadingView()
        // Both requests are sent without waiting on each other. Only showOrderInfo dismisses the
        // loading view.
        presenter?.getUserAccount()//查询用户账户信息
        presenter?.getOrderPayInfo(info)//查询订单信息
    }

    override fun showOrderInfo(result: OrderPayInfoData) {
        dismissLoading()
        result.data.apply {
            // Goods are appended to allGoods, which the expand toggle later reads from.
            allGoods.addAll(orderGoods)
            if (allGoods.size>1){
                expand_good_layout.visibility = View.VISIBLE
                adapter.addData(orderGoods[0])
            }else{
                expand_good_layout.visibility = View.GONE
                adapter.setNewInstance(orderGoods)
            }
            // actualPrice must be set before selectPayMethod(2) at the end of this method, because
            // that call builds the pay button label from it.
            actualPrice = totalActualPrice
            tv_price_total.text = "¥" + totalGoodsPrice//商品总价
            tv_all_price.text = "${totalActualPrice}"//总价格
            tv_price_freight.text = "¥" + totalFreightPrice//运费
            tv_price_coupon.text = "¥" + totalDiscountPrice//优惠卷
            tv_price_credit.text = "¥" + totalVoucherPrice//减免用券

            this@ShopPayActivity.orderSns = orderSns//订单sn列表
            //地址信息
            addressInfo?.let {address->
                address_info_layout.visibility = View.VISIBLE
                tv_address_name.text = address.consignee
                tv_address_mobile.text = address.mobile
                tv_address_detail.text = address.address
            }
            //联系人信息
            consigneeInfo?.let { consignee->
                contacts_info_layout.visibility = View.VISIBLE
                tv_contacts_name.text = consignee.consignee
                tv_contacts_mobile.text = consignee.mobile
            }
            //赛事联系人信息
            contestantInfo?.let {cons->
                contestant_layout.visibility = View.VISIBLE
                // A gender of 1 is shown as male; any other value is shown as female.
                cons.external.contestant.apply {
                    tv_contact_name.text = "姓名："+this.name
                    tv_contacts_sex.text = "性别："+if (this.gender==1)"男" else "女"
                    tv_contacts_no.text = "证件号："+this.identityNo
                    tv_contacts_phone.text = "手机号："+this.mobile
                }
                tv_look_contacts.setOnClickListener(ContestantInfoClickListener(cons,this@ShopPayActivity))
            }
            //参赛人员信息
            if (1 == isMatch){
                tv_match_info.text = "参赛人信息"
            }else{
                tv_match_info.text = "出行人信息"
            }
            passengerInfo?.let {
                match_person_info.visibility = View.VISIBLE
                it.external.passengers.forEach { person ->
                    val inflate = View.inflate(baseContext, R.layout.adapter_shop_contacts_item, null)
                    val tv_user_name = inflate.findViewById<TextView>(R.id.tv_user_name)
                    val tv_card_id = inflate.findViewById<TextView>(R.id.tv_card_id)
                    tv_user_name.text = person.name
                    tv_card_id.text = person.identityNo
                    traveler_info_layout.addView(inflate)
                }
            }
        }
        // Runs after actualPrice is set, so the label reads, for example, "微信支付 ¥80.0".
        selectPayMethod(2)
    }
    //展开
    fun expand(v: View) {
        // Measures the child at its parent's exact width with no height limit, so measuredHeight
        // is the full wrapped content height.
        val w = (v.parent as View).width
        v.measure(
            View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val targetHeight = v.measuredHeight

        // The view starts at 1 px and is made visible before the animation grows it.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                // For example, with a target of 200 px the height is 100 px at 0.5. At the end it
                // switches to WRAP_CONTENT so the view can resize to later content changes.
                v.layoutParams.height = if (interpolatedTime == 1f)
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        // The duration is one millisecond per dp of height; 300 px at density 3 gives 100 ms.
        animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toLong()
        iv_arrow.setImageResource(R.mipmap.ic_red_arrow_up)
        v.startAnimation(animation)
    }
    //收起
    fun collapse(v: View) {
        // Uses the height from the last measure pass; the view is expected to be laid out and
        // visible when this is called.
        val initialHeight = v.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // The height shrinks in step with time, for example from 200 px to 150 px at
                    // 0.25. At the end the view is set to GONE instead of height 0, and expand
                    // later resets the height.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toLong()
        iv_arrow.setImageResource(R.mipmap.ic_red_arrow_down)
        v.startAnimation(animation)
    }

    override fun showAccountInfo(result: UserAccountData) {
        // Caches whether a payment password exists; the pay button reads it to choose between the
        // password dialog and SetPasswordActivity.
        result.result?.let { PreferenceManager.getInstance().putValue("USER_HAS_PWD", it.isIsSet) }
        result.result?.let {
            accountBalance = it.remainAmount
            // The balance option is only shown for a positive balance, so a zero balance cannot be
            // chosen from the screen.
            if (accountBalance>0)
                balance_layout.visibility = View.VISIBLE
            tv_account_money.text = "¥"+accountBalance
        }
    }

    /**
     * Each option marks its own indicator, clears the other two and rewrites the button label with
     * the current price. An index outside 1 to 3 changes nothing.
     */
    private fun selectPayMethod(index: Int) {
        when (index) {
            1 -> {//支付宝
                iv_zhifubao_select.setImageResource(R.mipmap.ic_pay_method_sel)
                iv_weixin_select.setImageResource(R.mipmap.ic_pay_method_unsel)
                iv_balance_select.setImageResource(R.mipmap.ic_pay_method_unsel)
                tv_pay_order.text = "支付宝支付 ¥" + actualPrice
                payMethod = "alipay"
            }
            2 -> {//微信
                iv_weixin_select.setImageResource(R.mipmap.ic_pay_method_sel)
                iv_zhifubao_select.setImageResource(R.mipmap.ic_pay_method_unsel)
                iv_balance_select.setImageResource(R.mipmap.ic_pay_method_unsel)
                tv_pay_order.text = "微信支付 ¥" + actualPrice
                payMethod = "wxpay"
            }
            3 -> {//余额
                iv_balance_select.setImageResource(R.mipmap.ic_pay_method_sel)
                iv_zhifubao_select.setImageResource(R.mipmap.ic_pay_method_unsel)
                iv_weixin_select.setImageResource(R.mipmap.ic_pay_method_unsel)
                tv_pay_order.text = "余额支付 ¥" + actualPrice
                // The balance checks in the pay button and submitPayment compare payMethod against
                // PayManager.PAY_MODE_BALANCE.
                payMethod = "wallet"
            }
        }
    }

    override fun onError(errorMsg: String) {
        ToastUtils.showToast(errorMsg)
        showErrorState()
    }

    private fun showPasswordDialog(){
        val passwordView = PayPasswordView(this)
        val dialog = BottomSheetDialog(this)

        // Called once the password is fully entered. It stores the password, closes the sheet and
        // submits right away.
        passwordView.setPasswordFullListener{psd->
            password= psd
            dialog.dismiss()
            submitPayment()
        }
        passwordView.ivClose.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(passwordView)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
    private fun submitPayment(){
        // Does nothing until showOrderInfo has set orderSns. The "orderIds" parameter is built
        // from the order sns, for example ["A", "B"] becomes "A,B".
        orderSns?.let {
            val params = HashMap<String, Any>()
            // USER_ID falls back to 0 when no user id is stored.
            val id = PreferenceManager.getInstance().getValue("USER_ID",0)!!
            params["userId"] = id
            params["orderIds"] = it.joinToString(",")//订单列表
            if (payMethod == PayManager.PAY_MODE_BALANCE) {
                // The password is sent only for balance payment, and only if the dialog supplied
                // one.
                password?.let { psd->params["password"] = psd }//密码
            }
            params["amount"] = actualPrice//消费金额
            params["orderType"] = PayManager.ORDER_TYPE//订单类型
            params["method"] = payMethod//支付方式
            // This screen reacts to PayStatusEvent in onEventMessage; code 0 is treated there as
            // success.
            PayManager.getInstance().pay(params,this)
        }
    }

    /**
     * Delivered on the main thread because the handler starts activities and finishes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(payResult:PayStatusEvent){
        dismissLoading()
        // Only codes -3 and 0 navigate. Any other code only dismisses the loading view.
        when(payResult.code){
            -3->{
                // For a numeric single id such as "42", ShopOrderDetailActivity opens with the int
                // 42. Several ids open MyOrderActivity at position 8, and a non-numeric first id
                // only finishes.
                if (orderIds[0].toIntOrNull() == null) {
                    // A hotel booking's order number is no shop order id: leaving goes back to its list.
                } else if (orderIds.size==1){
                    IntentUtils.createBuilder(this,ShopOrderDetailActivity::class.java).apply {
                        putExtra("orderId",orderIds[0].toInt())
                        start()
                    }
                }else{
                    IntentUtils.createBuilder(this,MyOrderActivity::class.java).apply {
                        putExtra("showPosition",8)
                        start()
                    }
                }
                finish()
            }
            0->{
                // Both branches open PayCompletedActivity with the first id as a string. jumpType
                // 1 marks a single order and 2 marks several orders.
                if (orderIds.size==1){
                    IntentUtils.createBuilder(this,PayCompletedActivity::class.java).apply {
                        putExtra("orderId",orderIds[0])
                        putExtra("orderType",1)
                        putExtra("payMethod",payMethod)
                        putExtra("allPrice",actualPrice)
                        putExtra("jumpType",1)
                        start()
                    }
                }else{
                    IntentUtils.createBuilder(this,PayCompletedActivity::class.java).apply {
                        putExtra("orderId",orderIds[0])
                        putExtra("orderType",1)
                        putExtra("payMethod",payMethod)
                        putExtra("allPrice",actualPrice)
                        putExtra("jumpType",2)
                        start()
                    }
                }
                finish()
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Both the back key and iv_back end up here, so leaving always needs confirmation.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle("您的订单尚未完成支付，确定要离开么？")
            .setPositiveButton("确定离开", LeavePayListener)
            .setNegativeButton("继续支付", KeepPayListener)
            .show()
    }
    /**
     * Keeps the contestant info and the activity so the click can open MatchInfoActivity with that
     * contestant.
     */
    private class ContestantInfoClickListener(private val info:OrderPayInfoData.DataBean.ContestantExternalInfo,
                                              private val activity:ShopPayActivity):View.OnClickListener{
        override fun onClick(v: View?) {
            IntentUtils.createBuilder(activity, MatchInfoActivity::class.java).apply {
                putExtra("contestantInfo",info.external.contestant)
                start()
            }
        }

    }
    /**
     * Does not finish directly. It posts code -3, and the registered activity handles it in
     * onEventMessage like any other leave.
     */
    private object LeavePayListener:DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            EventBus.getDefault().post(PayStatusEvent(-3))
        }
    }
    /**
     * Only closes the dialog, so the user stays on the payment screen.
     */
    private object KeepPayListener:DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
