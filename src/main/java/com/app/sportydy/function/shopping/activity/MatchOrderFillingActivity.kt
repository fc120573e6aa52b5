/*
 * Shows a single match order for review and submits it. loadInitialData reads the cart id and
 * contestant from the intent and requests a preview. The presenter answers in showMatchInfo, which
 * fills the match, contestant, price and coupon views and wires the coupon picker. Choosing a
 * coupon sends a changeCoupon request. Submitting sends an OrderParams built from the message,
 * contestant id and cart id to commitOrder, and onOrderCommitted opens the pay screen and closes
 * this one. contestantInfo is set in loadInitialData, and showMatchInfo and submitOrder both
 * depend on that having happened first.
 */
package com.app.sportydy.function.shopping.activity

import android.os.Bundle
import android.view.View
import com.app.sportydy.R
import com.app.sportydy.base.SportBaseTitleActivity
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.shopping.bean.ContestantInfo
import com.app.sportydy.function.shopping.bean.GoodCoupon
import com.app.sportydy.function.shopping.bean.OperationData
import com.app.sportydy.function.shopping.bean.OrderCommitResponce
import com.app.sportydy.function.shopping.bean.OrderParams
import com.app.sportydy.function.shopping.fragment.CouponDialogFragment
import com.app.sportydy.function.shopping.fragment.OnCouponSelectListener
import com.app.sportydy.function.shopping.mvp.model.MatchOrderFillingModel
import com.app.sportydy.module.shopping.mvp.presenter.MatchOrderFillingPresenter
import com.app.sportydy.module.shopping.mvp.view.MatchOrderFillingView
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_match_order_filling.*

class MatchOrderFillingActivity :
    SportBaseTitleActivity<MatchOrderFillingModel, MatchOrderFillingView, MatchOrderFillingPresenter>(),
    MatchOrderFillingView {

    // Keeps "0" when the intent has no "cartid" extra. It is sent with the preview request, the
    // order commit and, as sourceCardId, with every coupon change.
    var cartId: String? = "0"
    // Set from the server's actualPrice in showMatchInfo and read only by updatePriceViews.
    private var totalPrice = 0F
    lateinit var contestantInfo: ContestantInfo
    // A single dialog instance serves every tap on the coupon row, and its coupons and listener
    // are replaced before each show.
    val couponDialog = CouponDialogFragment()

    override fun loadInitialData() {
        showLoadingView()
        intent.getStringExtra("cartid")?.let { cartId = it }
        // Read here, before the preview request, because showMatchInfo and submitOrder both use
        // it.
        contestantInfo = intent.getSerializableExtra("contestantInfo") as ContestantInfo
        fetchOrderPreview()
        // The contacts link passes the same contestant on to MatchInfoActivity.
        tv_look_contacts.setOnClickListener {
            IntentUtils.createBuilder(this, MatchInfoActivity::class.java).apply {
                putExtra("contestantInfo", contestantInfo)
                start()
            }
        }
    }

    override fun initView() {
        setTitleText("订单填写")
        tv_to_pay.setOnClickListener {
            submitOrder()
        }
    }

    private fun fetchOrderPreview() {
        // Only cartId is set here, so a null cartId leaves the OrderParams default in place.
        // loadOrderDetail takes the map from genParamMap, whereas commitOrder takes the object
        // itself.
        val param = OrderParams().apply {
            this@MatchOrderFillingActivity.cartId?.let { this.cartId = it }
        }.genParamMap()
        getPresenter()?.loadOrderDetail(param)
    }

    override fun getLoadingTarget(): Any {
        return base_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_match_order_filling
    }

    fun updatePriceViews() {
        tv_order_price.text = "¥$totalPrice"
        tv_pay_price.text = "$totalPrice"
    }

    fun submitOrder() {
        val param = OrderParams().apply {
            // A blank or whitespace-only note leaves message at the OrderParams default instead of
            // sending an empty string.
            if (et_order_content.text.toString().trim().isNotEmpty())
                message = et_order_content.text.toString().trim()
            contestantId = contestantInfo.id.toString()
            cartId = this@MatchOrderFillingActivity.cartId
        }
        getPresenter()?.commitOrder(param)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init() applies the style calls chained before it, so it has to come last.
        getImmersionBar()?.apply {
            statusBarColor(R.color.status_bar_bg)
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
    }

    // Any presenter error shows a toast and switches the screen to the error state.
    override fun onError(error: String) {
        ToastUtils.showToast(error)
        showErrorState()
    }

    override fun onOrderCommitted(t: OrderCommitResponce) {
        // With no orderSns in the response, nothing happens and this screen stays open. Otherwise
        // the order numbers, amount and ids go to ShopPayActivity, and this activity finishes so
        // going back does not return to the submitted form.
        t.data?.orderSns?.let {
            val intent = IntentUtils.createBuilder(this, ShopPayActivity::class.java)
            intent.getIntent()?.putExtra("orderSns", it)
            intent.getIntent()?.putExtra("payMoney", t.data?.payMoney)
            intent.getIntent()?.putExtra("orderIds", t.data?.orderIds)
            intent.start()
            finish()
        }
    }

    override fun showMatchInfo(t: OperationData) {
        showContentView()
        // Only the first cart item of the first brand group is displayed.
        val goodBean = t.data.brandCartgoods[0].cartList[0]
        tv_match_name.text = goodBean.goodsName
        val imgPath = ImageLoadUtils.getImageUrl(goodBean.picUrl)
        ImageLoadUtils.loadImage(
            iv_match_cover,
            imgPath,
            placeDrawable = R.color.image_placeholder_cover,
            placeWidth = 200,
            placeHeight = 200
        )
        // The start time is parsed with the pattern "yyyy-MM-dd HH:mm" and printed again with
        // "yyyy-MM-dd", so only the day is shown.
        tv_match_time.text = "比赛日期：${
            TimeUtils.dateFormat(
                TimeUtils.dateStrToMillis(
                    goodBean.matchStartTime,
                    "yyyy-MM-dd HH:mm"
                ), "yyyy-MM-dd"
            )
        }"
        // The price due (after the chosen coupon) is parsed into a Float. For example, "30" is
        // displayed as "¥30.0" and "30.0".
        totalPrice = t.data.actualPrice.toFloat()
        val builder = StringBuilder()
        // Pairs are appended with no separator. For example, "Group"/"10K" followed by "Size"/"M"
        // gives "Group: 10KSize: M".
        goodBean.specifications?.forEach {
            builder.append("${it.specification}: ${it.value}")
        }
        tv_match_type.text = builder.toString()
        tv_match_price.text = goodBean.price
        tv_contacts_name.text = "姓名：${contestantInfo.name}"
        // A gender of 1 picks the first label, and any other value picks the second.
        tv_contacts_sex.text = "性别：${if (contestantInfo.gender == 1) "男" else "女"}"
        tv_contacts_no.text = "证件号：${contestantInfo.identityNo}"
        tv_contacts_phone.text = "手机号：${contestantInfo.mobile}"
        updatePriceViews()
        val coupons = goodBean.coupons
        // With no coupons the arrow is hidden, and the click handler below also does nothing.
        if (coupons.isNullOrEmpty()) {
            tv_coupon_select.text = "无可用优惠券"
            tv_coupon_select.visibility = View.VISIBLE
            iv_coupon_arrow.visibility = View.GONE
            tv_coupon_price.visibility = View.GONE
            tv_coupon_reduce.visibility = View.GONE
        } else {
            // Find the pre-selected coupon and whether any coupon can be used
            var selectedCoupon: GoodCoupon? = null
            var canUse = 0
            // canUse can only ever become 1. If several coupons have isSelect 1, the last one
            // wins; for example, [select 0 canUse 1, select 1] selects the second coupon with
            // canUse 1.
            coupons.forEach { coupon ->
                if (coupon.isSelect == 1)
                    selectedCoupon = coupon
                if (coupon.canUse == 1)
                    canUse = coupon.canUse
            }
            // With nothing pre-selected, the prompt text depends on whether any coupon is usable,
            // and the arrow still opens the picker.
            if (selectedCoupon == null) {
                if (canUse == 0)
                    tv_coupon_select.text = "无可用优惠券"
                else
                    tv_coupon_select.text = "请选择优惠券"
                tv_coupon_select.visibility = View.VISIBLE
                iv_coupon_arrow.visibility = View.VISIBLE
                tv_coupon_price.visibility = View.GONE
                tv_coupon_reduce.visibility = View.GONE
            } else {
                // A pre-selected coupon replaces the prompt with its name and discount.
                tv_coupon_select.visibility = View.GONE
                iv_coupon_arrow.visibility = View.VISIBLE
                tv_coupon_price.visibility = View.VISIBLE
                tv_coupon_reduce.visibility = View.VISIBLE
                tv_coupon_name.text = selectedCoupon!!.name
                tv_coupon_price.text = "¥${selectedCoupon!!.discount}"
            }
        }

        // The listener is reassigned on every showMatchInfo, so it always uses the latest
        // response's coupons and goodBean.
        item_coupon_layout.setOnClickListener { _ ->
            if (!coupons.isNullOrEmpty()) {
                couponDialog.setCoupons(coupons)
                couponDialog.setOnCouponSelectListener(object : OnCouponSelectListener {
                    // A null coupon is sent as ucId -1. The dialog closes right after the request
                    // is sent, without waiting for the answer.
                    override fun onCouponSelected(coupon: GoodCoupon?) {
                        val param = HashMap<String, Any>()
                        param["sourceCardId"] = cartId!!
                        param["cartId"] = goodBean.id
                        param["ucId"] = coupon?.ucId ?: -1
                        getPresenter()?.changeCoupon(param)
                        couponDialog.dismiss()
                    }
                })
                couponDialog.show(supportFragmentManager, "coupon")
            }
        }

    }
}
