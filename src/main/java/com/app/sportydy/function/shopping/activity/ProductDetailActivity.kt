/*
 * Shows one product: loadInitialData asks the presenter for the product, and onProductDetailLoaded
 * stores it and appends a banner, a goods row, detail blocks and titled parameter and clause
 * sections to a MultiTypeAdapter list, while scrolling fades the title bar in. The bottom buttons
 * open the brand page or the cart, call the brand or open online service once permissions are
 * granted, or open a spec dialog that adds to cart or buys now. When the product needs a date, a
 * date picker comes first. productDetail, buyType and scheduleDate are shared state read by these
 * click, dialog and picker callbacks, so ordering only works once the detail has loaded.
 */
package com.app.sportydy.function.shopping.activity

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.BuildConfig
import com.app.sportydy.R
import com.app.sportydy.api.AppConfig
import com.app.sportydy.custom.download.utils.LogUtil
import com.app.sportydy.mvp.shopping.contract.presenter.ProductDetailPresenter
import com.app.sportydy.mvp.shopping.contract.view.ProductDetailView
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.OnCalendarSelectDayListener
import com.app.sportydy.custom.view.timepicker.SelectionMode
import com.app.sportydy.custom.view.timepicker.TimePicker
import com.app.sportydy.custom.view.timepicker.model.CalendarDay
import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.home.activity.H5ConversationActivity
import com.app.sportydy.function.login.activity.OneClickLoginActivity
import com.app.sportydy.function.shopping.adapter.delegate.GoodAttributeDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GoodClauseDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GoodClickListener
import com.app.sportydy.function.shopping.adapter.delegate.GoodDetailDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GoodInfoDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GoodTitleDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchBannerDelegate
import com.app.sportydy.function.shopping.bean.AndroidDetail
import com.app.sportydy.function.shopping.bean.GoodInfoBean
import com.app.sportydy.function.shopping.bean.MatchHeadData
import com.app.sportydy.function.shopping.bean.MatchTitleData
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.app.sportydy.function.shopping.fragment.ChooseProductStyleDialogFragment
import com.app.sportydy.function.shopping.mvp.model.ProductDetailModel
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.app.sportydy.utils.share.ShareHelper
import com.app.sportydy.utils.share.ShareDialog
import com.app.sportydy.utils.share.ShareParams
import com.drakeet.multitype.MultiTypeAdapter
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.util.Calendar

/**
 * 商品详情页
 */
class ProductDetailActivity :
    SportBaseActivity<ProductDetailModel, ProductDetailView, ProductDetailPresenter>(),
    ProductDetailView {

    /**
     * Null until onProductDetailLoaded; the button handlers read it through safe calls, so taps
     * made before loading finishes do nothing.
     */
    var productDetail: ProductDetailBean? = null

    /**
     * Built lazily on the first buy tap after loading and then reused, so its confirm listener
     * reads buyType when confirm is pressed, not when the dialog was built.
     */
    private var chooseStyleDialog: ChooseProductStyleDialogFragment? = null

    /**
     * Copied from info.isScheduleDate on load; when true, confirming the spec dialog opens the
     * date picker instead of ordering directly.
     */
    private var scheduleDate = false

    /**
     * The single goods-row item in items; updates mutate this object and refresh the row at the
     * position found with lastIndexOf.
     */
    var goodInfo = GoodInfoBean()

    /**
     * Holds the picked day formatted as yyyy-MM-dd, for example 2-digit month and day such as
     * "...-03-05".
     */
    private var selectedDate = ""

    /**
     * The same list object becomes adapter.items in initView, so every append must be followed by
     * a matching notify call.
     */
    val items = ArrayList<Any>()

    private val adapter = MultiTypeAdapter()

    /**
     * Overwritten by showBuyDialog and by the goods-row date tap, and read later by the dialog and
     * picker listeners, so the last writer decides the action.
     */
    private var buyType = 1//1:选择规格 2:加入购物车 3:立即购买

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent status bar lets content draw under it, which is why initView pushes the
        // title layout down by the status bar height.
        getImmersionBar()?.transparentStatusBar()?.statusBarDarkFont(true)?.init()
    }

    override fun getLayoutId(): Int = R.layout.activity_product_detail

    override fun initView() {
        //状态栏高度作为标题栏顶部间距
        val layoutParams = findViewById<RelativeLayout>(R.id.title_layout).layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this)
        // Assigning layoutParams back applies the new top margin; the cast above requires the
        // title layout's parent to be a LinearLayout.
        findViewById<RelativeLayout>(R.id.title_layout).layoutParams = layoutParams

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Scroll position built by summing dy values, because the listener only receives deltas;
        // it is captured and updated by the listener below.
        var verticalOffset = 0
        findViewById<RecyclerView>(R.id.recycler_detail).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val height = findViewById<LinearLayout>(R.id.top_layout).height
                verticalOffset += dy
                LogUtil.d("ProductDetailActivity", "verticalOffset: $verticalOffset")
                // Clamped so that overscrolled or rounding deltas never push the offset below
                // zero.
                if (verticalOffset < 0) verticalOffset = 0
                if (verticalOffset <= height) {
                    // Example: with a 200 px top layout and an offset of 50, alpha is 255 × 0.25 =
                    // 63.75, truncated to 63, so the bar is about a quarter opaque.
                    val alpha = (255 * (verticalOffset.toFloat() / height)).toInt()
                    findViewById<LinearLayout>(R.id.top_layout).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    findViewById<TextView>(R.id.tv_title).setTextColor(Color.argb(alpha, 51, 51, 51))
                } else {
                    // Past the top layout height, the bar and title stay fully opaque instead of
                    // computing alpha above 255.
                    findViewById<LinearLayout>(R.id.top_layout).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tv_title).setTextColor(Color.argb(255, 51, 51, 51))
                }
            }
        })
        adapter.items = items
        findViewById<RecyclerView>(R.id.recycler_detail).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_detail).layoutManager = linearLayoutManager

        // MultiTypeAdapter picks the delegate for each item by the item's class, so every class
        // put into items needs a registration here.
        adapter.register(MatchHeadData::class.java, MatchBannerDelegate())
        adapter.register(ProductDetailResponce.DetailData.Attribute::class.java, GoodAttributeDelegate())
        adapter.register(MatchTitleData::class.java, GoodTitleDelegate())
        // In the goods row, the spec layout opens the dialog as type 1, and the date layout resets
        // buyType to 1 so picking a date only records it without ordering.
        adapter.register(GoodInfoBean::class.java, GoodInfoDelegate().apply {
            clickListener = object : GoodClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.chooseProductLayout -> showBuyDialog(1)
                        R.id.choosedTimeLayout -> {
                            buyType = 1
                            showDatePicker()
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        adapter.register(ProductDetailResponce.DetailData.ClauseBean::class.java, GoodClauseDelegate())
        adapter.register(AndroidDetail::class.java, GoodDetailDelegate())
        adapter.register(ProductDetailResponce.DetailData.Attribute::class.java, GoodAttributeDelegate())

        findViewById<TextView>(R.id.bt_goto_shop).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //跳转到品牌详情
                val brandId = productDetail?.data?.brand?.id
                // The brand page opens only when the loaded detail carries a brand id.
                if (brandId != null) {
                    IntentUtils.createBuilder(this@ProductDetailActivity, ShopBrandActivity::class.java)
                        .putExtra("brandId", brandId)
                        .start()
                }
            }
        })

        findViewById<TextView>(R.id.bt_add_cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Not logged in means only the login screen opens; the user has to tap again after
                // logging in.
                if (PreferenceManager.getInstance().isLoggedIn()) {
                    showBuyDialog(2)
                } else {
                    IntentUtils.createBuilder(this@ProductDetailActivity, OneClickLoginActivity::class.java)?.start()
                }
            }
        })

        findViewById<TextView>(R.id.bt_buy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PreferenceManager.getInstance().isLoggedIn()) {
                    showBuyDialog(3)
                } else {
                    IntentUtils.createBuilder(this@ProductDetailActivity, OneClickLoginActivity::class.java)?.start()
                }
            }
        })

        findViewById<TextView>(R.id.bt_cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The cart opens without a login check, unlike add-to-cart and buy.
                IntentUtils.createBuilder(this@ProductDetailActivity, ShopCartActivity::class.java).start()
            }
        })

        findViewById<TextView>(R.id.bt_service).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val customUrl = productDetail?.data?.brand?.customerServiceUrl
                // With no online service URL, null or empty, the brand phone is called instead.
                // The request codes must match the cases in onPermissionsGranted.
                if (customUrl == null || customUrl.isEmpty()) {
                    //无在线客服时拨打品牌电话
                    requestPermission(10001, Manifest.permission.CALL_PHONE)
                } else {
                    // Granting these leads to the 10002 case, which opens the online service page.
                    requestPermission(
                        10002,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                    )
                }
            }
        })

        findViewById<ImageView>(R.id.iv_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val shareDialog = ShareDialog(this@ProductDetailActivity)
                shareDialog.setOnShareListener(object : ShareDialog.OnShareListener {
                    // platform 1 maps to WEIXIN; any other value maps to WEIXIN_CIRCLE.
                    override fun onShare(platform: Int) {
                        val bg = productDetail?.data?.info?.shareUrl
                        // Without a shareUrl the goods web page is shared with brief, name and
                        // picture; with one, a poster page is built around it.
                        if (bg == null || bg.isEmpty()) {
                            //分享商品网页
                            val params = ShareParams()
                            params.description = productDetail?.data?.info?.brief
                            params.title = productDetail?.data?.info?.name
                            params.url = AppConfig.H5_BASE_URL + "/goodInfo?id=" + productDetail?.data?.info?.id
                            params.platform = if (platform == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE
                            val picUrl = productDetail?.data?.info?.picUrl
                            // Falls back to the bundled share icon when the product has no
                            // picture.
                            if (picUrl.isNullOrEmpty()) {
                                params.setImage(UMImage(this@ProductDetailActivity.baseContext, R.mipmap.share_icon))
                            } else {
                                params.setImage(
                                    UMImage(
                                        this@ProductDetailActivity.baseContext,
                                        ImageLoadUtils.getImageUrl(picUrl)
                                    )
                                )
                            }
                            ShareHelper.shareWithImage(this@ProductDetailActivity, params)
                        } else {
                            //跳转到生成海报
                            var id = productDetail?.data?.info?.id
                            var url =
                                "${AppConfig.H5_BASE_URL}/dp/hb/product?bg=${Uri.encode(bg)}&share=android&id=$id"
                            if (PreferenceManager.getInstance().isLoggedIn()) {
                                // The user id is added only for logged-in users, with 0 as the
                                // stored default.
                                url += "&uid=${PreferenceManager.getInstance().getValue("USER_ID", 0)}"
                            }

                            // The debug and protest build types add test=true to the poster URL.
                            if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "protest") {
                                url += "&test=true"
                            }

                            val params = ShareParams()
                            params.platform = if (platform == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE
                            params.title = "分享海报"
                            params.url = url
                            ShareHelper.sharePoster(this@ProductDetailActivity, params)
                        }
                    }
                })
                shareDialog.show()
            }
        })
    }

    override fun loadInitialData() {
        // The product id comes from the "id" extra; the loading view shown here is dismissed in
        // onProductDetailLoaded.
        val id = intent.getStringExtra("id")
        showLoadingView()
        getPresenter()?.loadProductDetail(id, false)
    }

    /**
     * The loading overlay covers base_layout.
     */
    override fun getLoadingTarget(): Any = findViewById<RelativeLayout>(R.id.base_layout)

    override fun showMessage(t: SimpleResponce) {
        // Presenter messages are shown as a toast of their errmsg text.
        ToastUtils.showToast(t.errmsg)
    }

    override fun onError(error: String) {
        ToastUtils.showToast(error)
    }

    /**
     * The request codes come from the service button: 10001 calls brandTel and 10002 opens
     * customerServiceUrl in H5ConversationActivity, each only when that value is non-null.
     */
    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        when (requestCode) {
            //拨打品牌电话
            10001 -> {
                val phone = productDetail?.data?.brand?.brandTel
                if (phone != null)
                    DisplayUtils.callPhone(phone)
            }
            //打开在线客服
            10002 -> {
                val customUrl = productDetail?.data?.brand?.customerServiceUrl
                if (customUrl != null) {
                    IntentUtils.createBuilder(this, H5ConversationActivity::class.java)
                        .putExtra("targetUrl", customUrl)
                        .start()
                }
            }
            else -> {
            }
        }
    }
    /**
     * 展示购物弹窗
     * @param type 1:选择规格 2：加入购物车 3：立即购买
     */
    private fun showBuyDialog(type: Int) {
        // Recorded before the dialog is shown so the confirm listener knows which button opened
        // it.
        buyType = type
        if (chooseStyleDialog == null) {
            // Left null while productDetail is null, so the dialog is retried on the next tap
            // instead of being built empty.
            chooseStyleDialog =
                if (productDetail != null) ChooseProductStyleDialogFragment.newInstance(true, productDetail!!) else null
            chooseStyleDialog?.setOnConfirmListener {
                // Dated products go to the date picker, which then adds to cart or buys according
                // to buyType; type 1 with no date only closes the flow.
                if (scheduleDate) {
                    // Each path checks the chosen spec, and the early return also skips the
                    // goods-row refresh below.
                    if (productDetail?.data?.productChoosed == null) {
                        ToastUtils.showToast("请选择产品规格")
                        return@setOnConfirmListener
                    }
                    showDatePicker()
                } else {
                    // Type 1 matches no case here, so confirming only updates the goods-row spec
                    // text.
                    when (buyType) {
                        //加入购物车
                        2 -> {
                            if (productDetail?.data?.productChoosed == null) {
                                ToastUtils.showToast("请选择产品规格")
                                return@setOnConfirmListener
                            }
                            getPresenter()?.addToCart(productDetail!!)
                        }
                        //立即购买
                        3 -> {
                            if (productDetail?.data?.productChoosed == null) {
                                ToastUtils.showToast("请选择产品规格")
                                return@setOnConfirmListener
                            }
                            getPresenter()?.buyNow(productDetail!!)
                        }
                    }
                }
                // After a confirmed choice, the goods row shows the dialog's selected-spec text.
                goodInfo.selectProText = productDetail?.data?.uiSelected
                adapter.notifyItemChanged(items.lastIndexOf(goodInfo))
            }
        }
        // The added check stops the same fragment from being shown twice on repeated taps.
        if ((chooseStyleDialog != null) && (!chooseStyleDialog!!.isAdded)) chooseStyleDialog!!.showNow(
            supportFragmentManager,
            "goBuy"
        )
    }
    /**
     * 显示可预约月
     */
    private fun showDatePicker() {
        // Example: opened on the 15th of a month, the selectable range runs from now to the same
        // time on the 15th of the next month, with today preselected.
        val instance = Calendar.getInstance()
        val startDate = instance.time // 获取当前时间
        val firstCalendarDay = CalendarDay(
            instance[Calendar.YEAR], instance[Calendar.MONTH],
            instance[Calendar.DATE]
        )
        instance.add(Calendar.MONTH, 1) // 加一个月
        val endDate = instance.time        // 定义结束日期
        // The start and end Date objects were already taken, so clearing the calendar does not
        // change them.
        instance.clear()                   // 清除 calendar 保存的时间
        TimePicker.from(this)//初始化
            .enableAnimation(true)//是否启用动画
            .isStick(true)//滑动选择是否黏贴本月滑动
            .isShowMonthTitleView(true)//是否显示月份标题
            .setDateRange(startDate, endDate)
            .setSelectionMode(SelectionMode.SINGLE) //单选
            .setSelectCalendar(firstCalendarDay, null) //设置默认选中日期
            .setTitleText("选择预约日期")
            .setFirstSelectDayText("预约")
            .setSelectSame(true)
            .setCalendarSelectDayListener(object : OnCalendarSelectDayListener<CalendarDay?> {
                override fun onCalendarSelectDay(selectDay: CalendarSelectDay<CalendarDay?>) {
                    selectDay.firstSelectDay?.let {
                        // The date is written into productDetail, the object later passed to
                        // addToCart or buyNow, and into the goods row.
                        selectedDate = TimeUtils.dateFormat(it.toDate().time, "yyyy-MM-dd")
                        productDetail?.scheduledDate = selectedDate
                        goodInfo.selectTime = selectedDate
                        adapter.notifyItemChanged(items.lastIndexOf(goodInfo))
                        // The picker closes only when a day was actually selected.
                        TimePicker.from(this@ProductDetailActivity).dismiss()
                    }
                    // The action depends on the buyType last set (showBuyDialog, or 1 from the goods row). Type 1 only
                    // records the date, while 2 and 3 place the order after a date is picked.
                    when (buyType) {
                        2 -> {
                            getPresenter()?.addToCart(productDetail!!)
                        }
                        3 -> {
                            getPresenter()?.buyNow(productDetail!!)
                        }
                    }
                }
            })
            .show()//显示
    }

    override fun onProductDetailLoaded(t: ProductDetailBean) {
        dismissLoading()
        productDetail = t
        productDetail?.data?.let {
            // Every spec value starts as choosable before the dialog reads the list.
            productDetail?.data?.specificationList?.forEach { spe ->
                spe.valueList?.forEach {
                    it.canChoose = true
                }
            }

            // Add-to-cart is shown only when category1Id equals "1004" and hidden otherwise.
            findViewById<TextView>(R.id.bt_add_cart).visibility =
                if ("1004" == it.info?.category1Id) View.VISIBLE else View.GONE

            it.info?.let { info ->
                val matchHeadData = MatchHeadData()
                // The banner row is added only when gallery is non-null; beans is set on the same
                // object afterwards, so it is still present when the row binds.
                if (info.gallery != null) {
                    matchHeadData.matchName = "商品ID：" + info.id
                    matchHeadData.url = info.gallery
                    items.add(matchHeadData)
                    adapter.notifyItemInserted(items.size - 1)
                }
                matchHeadData.beans = info.gallerys
                goodInfo.name = info.name
                goodInfo.retailPrice = info.retailPrice
                goodInfo.memberPrice = info.memberPrice
                goodInfo.sales = info.sales
                goodInfo.isScheduleDate = info.isScheduleDate
                goodInfo.unit = info.unit
                // The goods row is always added whenever info is present, and its fields are
                // copied from info.
                items.add(goodInfo)
                adapter.notifyItemInserted(items.size - 1)

                // Rows are only appended here, never cleared, so every call adds its rows after
                // the existing ones.
                scheduleDate = info.isScheduleDate

                info.androidDetail?.let { details ->
                    if (details.isNotEmpty()) {
                        items.addAll(details)
                        // Example: if items holds 7 after adding 3 details, the inserted range
                        // starts at 7 − 3 = 4 with count 3.
                        adapter.notifyItemRangeInserted(items.size - details.size, details.size)
                    }
                }
                it.attribute?.let { attributeList ->
                    if (attributeList.isNotEmpty()) {
                        items.add(MatchTitleData("商品参数"))
                        items.addAll(attributeList)
                        // The range includes the title: with 2 rows before and 3 attributes, size
                        // is 6, so the start is 6 − 3 − 1 = 2 and the count is 4.
                        adapter.notifyItemRangeInserted(items.size - attributeList.size - 1, attributeList.size + 1)
                    }
                }
                it.clauseList?.let { clauses ->
                    if (clauses.isNotEmpty()) {
                        items.add(MatchTitleData("须知条款"))
                        items.addAll(clauses)
                        // The same arithmetic applies to the clause title plus its clauses.
                        adapter.notifyItemRangeInserted(items.size - clauses.size - 1, clauses.size + 1)
                    }
                }
            }
        }
    }

    /**
     * The response's dataString is passed on as the "cartid" extra to the order confirmation
     * screen.
     */
    override fun onCartAdded(t: SimpleResponce) {
        //跳转订单确认页面
        IntentUtils.createBuilder(this, OrderOperationActivity::class.java)
            .putExtra("cartid", t.dataString)
            .start()
    }
}
