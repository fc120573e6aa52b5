/*
 * Shows a travel product's detail page. The product is loaded by id, and the result is flattened
 * into one scrolling list: a gallery banner, a summary row, description blocks, parameters and
 * terms. Once loaded, the ProductDetailBean is kept in a field that the buy, shop,
 * customer-service and share handlers all read, so each of them does nothing useful until
 * showProductDetail has run. Buying needs a login, then a choice in a specification dialog, then
 * an add-to-cart call; its success opens the order screen. Customer-service actions go through a
 * permission request, and the granted request code decides whether to phone the brand or open a
 * web chat.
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
import com.app.sportydy.mvp.shopping.contract.presenter.GoodDetailPresenter
import com.app.sportydy.mvp.shopping.contract.view.GoodDetailView
import com.app.sportydy.api.AppConfig
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.home.activity.H5ConversationActivity
import com.app.sportydy.function.login.activity.OneClickLoginActivity
import com.app.sportydy.function.shopping.adapter.delegate.GoodAttributeDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GoodClauseDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GoodClickListener
import com.app.sportydy.function.shopping.adapter.delegate.GoodDetailDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GoodTitleDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchBannerDelegate
import com.app.sportydy.function.shopping.adapter.delegate.TravelGoodInfoDelegate
import com.app.sportydy.function.shopping.bean.AndroidDetail
import com.app.sportydy.function.shopping.bean.GoodInfoBean
import com.app.sportydy.function.shopping.bean.MatchHeadData
import com.app.sportydy.function.shopping.bean.MatchTitleData
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.app.sportydy.function.shopping.fragment.ChooseTravelProductDialog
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

/**
 * Acts both as the screen and as the GoodDetailView that the presenter calls back with the loaded
 * detail, the add-to-cart result and errors.
 */
class TravelDetailActivity :
    SportBaseActivity<ProductDetailModel, GoodDetailView, GoodDetailPresenter>(), GoodDetailView {

    /**
     * Stays null until showProductDetail stores the response, so every reader goes through safe
     * calls.
     */
    private var productDetail: ProductDetailBean? = null
    /**
     * Built on the first successful showBuyDialog call and reused after that, so the choices made
     * in it stay in place between openings.
     */
    private var travelProductDialog: ChooseTravelProductDialog? = null
    /**
     * This single instance is filled from the product info and added to items as the summary row.
     */
    private val goodInfo = GoodInfoBean()
    /**
     * This same list object becomes the adapter's data in initView, so rows are appended here and
     * then announced with notifyItem calls, with no new list handed to the adapter.
     */
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter()
    fun getProductDetail(): ProductDetailBean? {
        return productDetail
    }

    /**
     * Request codes 10001 and 10002 match the ones the service_layout click sends, and nothing
     * happens if the matching brand field is null.
     */
    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        when (requestCode) {
            10001 -> {
                productDetail?.data?.brand?.brandTel?.let {
                    DisplayUtils.callPhone(it)
                }
            }
            10002 -> {
                productDetail?.data?.brand?.customerServiceUrl?.let {
                    val intent =
                        IntentUtils.createBuilder(this@TravelDetailActivity, H5ConversationActivity::class.java)
                    intent.putExtra("targetUrl", it)
                    intent.start()
                }
            }
        }
    }

    /**
     * Appends rows in a fixed order: banner, summary, description blocks, a parameters title with
     * its attributes, then a terms title with its clauses. For example, with a gallery, 2
     * description blocks and 3 attributes, the rows fill indexes 0, 1, 2–3, 4 and 5–7. Each call
     * appends, because nothing clears items first.
     */
    override fun showProductDetail(t: ProductDetailBean) {
        // This closes the loading state that loadInitialData opens.
        dismissLoading()
        productDetail = t
        val data = t.data
        data?.let {
            // Marks every value of every specification as choosable before the buy dialog can use
            // the detail.
            productDetail?.data?.specificationList?.forEach { bean ->
                bean.valueList?.forEach { value -> value.canChoose = true }
            }
            data.info?.let {
                val banner = MatchHeadData()
                // With no main gallery image, no banner row is added, so indexes after it shift
                // down by one.
                if (it.gallery != null) {
                    banner.matchName = "商品ID：${it.id}"
                    banner.url = it.gallery
                    items.add(banner)
                    adapter.notifyItemInserted(items.size - 1)
                }
                banner.beans = it.gallerys
                goodInfo.name = it.name
                goodInfo.retailPrice = it.retailPrice
                goodInfo.memberPrice = it.memberPrice
                goodInfo.sales = it.sales
                goodInfo.isScheduleDate = it.isScheduleDate
                goodInfo.unit = it.unit
                items.add(goodInfo)
                adapter.notifyItemInserted(items.size - 1)
                it.androidDetail?.let { details ->
                    if (details.isNotEmpty()) {
                        items.addAll(details)
                        val size = details.size
                        // The inserted block starts at the new size minus the block size. For
                        // example, a size of 4 after adding 2 blocks gives start 2 and count 2.
                        adapter.notifyItemRangeInserted(items.size - size, size)
                    }
                }
                data.attribute?.let {
                    if (it.isNotEmpty()) {
                        items.add(MatchTitleData("商品参数"))
                        items.addAll(it)
                        // The start index is the title row's position. The count is the attributes
                        // plus one for the title.
                        adapter.notifyItemRangeInserted(items.size - it.size - 1, it.size + 1)
                    }
                }
                data.clauseList?.let {
                    if (it.isNotEmpty()) {
                        items.add(MatchTitleData("须知条款"))
                        items.addAll(it)
                        adapter.notifyItemRangeInserted(items.size - it.size - 1, it.size + 1)

                    }
                }
            }
        }
    }

    /**
     * dataString from the add-to-cart response is passed on as the "cartid" extra.
     */
    override fun onAddToCartSuccess(t: SimpleResponce) {
        val intent = IntentUtils.createBuilder(this@TravelDetailActivity, OrderOperationActivity::class.java)
        intent.putExtra("cartid", t.dataString)
        intent.start()
    }

    override fun onError(error: String) {
        ToastUtils.showToast(error)
    }

    /**
     * The loading view covers base_layout, not the whole window.
     */
    override fun getLoadingTarget(): Any? {
        return findViewById<RelativeLayout>(R.id.base_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_travel_detail
    }

    override fun loadInitialData() {
        // The id can be null if the launching intent did not supply it; it goes to the presenter
        // unchanged.
        val id = intent.getStringExtra("id")
        showLoadingView()
        presenter?.loadDetail(id, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the status bar is transparent and overlaps content, initView pushes the title
        // bar down by the status bar height.
        immersionBar?.transparentStatusBar()?.statusBarDarkFont(true)?.init()
    }

    override fun initView() {
        // The cast requires that title_layout sits directly inside a LinearLayout. Assigning the
        // params back makes the new top margin take effect.
        findViewById<RelativeLayout>(R.id.title_layout).layoutParams.apply {
            (this as LinearLayout.LayoutParams).topMargin =
                ImmersionBar.getStatusBarHeight(this@TravelDetailActivity)
            findViewById<RelativeLayout>(R.id.title_layout).layoutParams = this
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Fades the title bar in while the list scrolls past the top layout
        var totalDy = 0
        findViewById<RecyclerView>(R.id.recycler_detail).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val maxDy = findViewById<LinearLayout>(R.id.top_layout).height
                totalDy += dy
                if (totalDy < 0) {
                    totalDy = 0
                }
                if (totalDy <= maxDy) {
                    // The opacity grows in proportion to the scroll through the top layout's
                    // height. For example, a height of 300 and an offset of 150 give 127. If the
                    // height and the offset are both 0, the float division gives NaN, which toInt
                    // turns into 0.
                    val alpha = (totalDy.toFloat() / maxDy * 255).toInt()
                    findViewById<LinearLayout>(R.id.top_layout).setBackgroundColor(
                        Color.argb(
                            alpha,
                            255,
                            255,
                            255
                        )
                    )
                    findViewById<TextView>(R.id.tv_title).setTextColor(
                        Color.argb(
                            alpha,
                            51,
                            51,
                            51
                        )
                    )
                } else {
                    // Past the top layout's height, the bar is fully opaque white with solid title
                    // text.
                    findViewById<LinearLayout>(R.id.top_layout).setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tv_title).setTextColor(Color.argb(255, 51, 51, 51))
                }

            }
        })
        // Shares the items list itself with the adapter, which is what lets showProductDetail
        // append to it directly.
        adapter.items = items
        findViewById<RecyclerView>(R.id.recycler_detail).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_detail).layoutManager =
            LinearLayoutManager(this@TravelDetailActivity)
        // Each row class is mapped to its delegate. Items whose class is not registered here could
        // not be bound.
        adapter.register(MatchHeadData::class.java, MatchBannerDelegate())
        adapter.register(
            ProductDetailResponce.DetailData.Attribute::class.java, GoodAttributeDelegate()
        )
        adapter.register(
            MatchTitleData::class.java, GoodTitleDelegate()
        )
        // Kept in a local so that its click listener can be set further down.
        val goodDetailDelegate = TravelGoodInfoDelegate()
        adapter.register(
            GoodInfoBean::class.java, goodDetailDelegate
        )
        adapter.register(
            ProductDetailResponce.DetailData.ClauseBean::class.java, GoodClauseDelegate()
        )
        adapter.register(
            AndroidDetail::class.java,
            GoodDetailDelegate()
        )
        adapter.register(
            ProductDetailResponce.DetailData.Attribute::class.java, GoodAttributeDelegate()
        )
        findViewById<RelativeLayout>(R.id.shop_layout).setOnClickListener {
            // The tap is ignored until the detail, with a brand id, has loaded.
            productDetail?.data?.brand?.id?.let {
                val intent = IntentUtils.createBuilder(this@TravelDetailActivity, ShopBrandActivity::class.java)
                intent.putExtra("brandId", it)
                intent.start()
            }
        }
        goodDetailDelegate.clickListener = object : GoodClickListener {
            override fun onClick(v: View) {
                when (v.id) {

                    // Only taps on product_item_layout inside the summary row are handled.
                    // Logged-in users get the buy dialog, and everyone else is sent to login.
                    R.id.product_item_layout -> {
                        if (PreferenceManager.getInstance().isLoggedIn()) {
                            showBuyDialog()
                        } else {
                            val intent = IntentUtils.createBuilder(
                                this@TravelDetailActivity, OneClickLoginActivity::class.java
                            )
                            intent?.start()
                        }
                    }
                }
            }
        }
        // Uses the same login check as the summary row's product tap.
        findViewById<TextView>(R.id.tv_must_buy).setOnClickListener {
            if (PreferenceManager.getInstance().isLoggedIn()) {
                showBuyDialog()
            } else {
                val intent = IntentUtils.createBuilder(
                    this@TravelDetailActivity, OneClickLoginActivity::class.java
                )
                intent?.start()
            }
        }
        findViewById<RelativeLayout>(R.id.service_layout).setOnClickListener {
            // With no customer-service URL, the brand is phoned under code 10001. Otherwise the
            // web chat opens under 10002 once its permissions are granted.
            if (getProductDetail()?.data?.brand?.customerServiceUrl.isNullOrEmpty()) {
                requestPermission(10001, Manifest.permission.CALL_PHONE)
            } else {
                requestPermission(
                    10002,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
            }
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            val shareDialog = ShareDialog(this@TravelDetailActivity)
            shareDialog.setOnShareListener(object : ShareDialog.OnShareListener {
                // Platform 1 maps to a WeChat chat share, and any other value maps to Moments.
                // With no shareUrl, a link card is shared; with one, a poster page is shared.
                override fun onShare(platform: Int) {
                    val shareUrl = getProductDetail()?.data?.info?.shareUrl
                    if (shareUrl.isNullOrEmpty()) {
                        val params = ShareParams()
                        params.description = getProductDetail()?.data?.info?.brief
                        params.title = getProductDetail()?.data?.info?.name
                        params.url =
                            AppConfig.baseUrl + "/goodInfo?id=" + getProductDetail()?.data?.info?.id
                        params.platform =
                            if (platform == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE
                        // When the product has no picture, the bundled share_icon is used as the
                        // card image.
                        if (getProductDetail()?.data?.info?.picUrl.isNullOrEmpty()) {
                            params.setImage(UMImage(this@TravelDetailActivity.baseContext, R.mipmap.share_icon))
                        } else {
                            params.setImage(
                                UMImage(
                                    this@TravelDetailActivity.baseContext,
                                    getProductDetail()?.data?.info?.picUrl?.let {
                                        ImageLoadUtils.getImageUrl(it)
                                    })
                            )
                        }
                        ShareHelper.shareWithImage(
                            this@TravelDetailActivity,
                            params
                        )
                    } else {
                        var url =
                            "${AppConfig.H5_BASE_URL}/dp/hb/product?bg=${Uri.encode(shareUrl)}&share=android&id=${getProductDetail()?.data?.info?.id}"
                        if (PreferenceManager.getInstance().isLoggedIn()) {
                            // The uid is added only for logged-in users. It falls back to 0 if
                            // USER_ID was never stored.
                            url += "&uid=${
                                PreferenceManager.getInstance()
                                    .getValue("USER_ID", 0)
                            }"
                        }
                        // Debug and protest builds add test=true to the poster URL.
                        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "protest") url += "&test=true"
                        val shareParams = ShareParams()
                        shareParams.platform =
                            if (platform == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE
                        shareParams.title = "分享海报"
                        shareParams.url = url
                        ShareHelper.sharePoster(
                            this@TravelDetailActivity,
                            shareParams
                        )
                    }
                }
            })
            shareDialog.show()
        }
    }

    private fun showBuyDialog() {
        // If the detail has not loaded, newInstance is skipped and the dialog stays null, so
        // nothing is shown and the next call tries again.
        if (travelProductDialog == null) {
            travelProductDialog =
                productDetail?.let {
                    ChooseTravelProductDialog.newInstance(true, it)
                }
            travelProductDialog?.setConfirmCallback(
                confirm = {
                    when {
                        // Adding to the cart requires productChoosed on the loaded detail; without
                        // it, a toast asks the user to pick a specification.
                        getProductDetail()?.data?.productChoosed == null -> {
                            ToastUtils.showToast("请选择产品规格")
                        }
                        else -> {
                            // The !! holds here because productChoosed being non-null implies that
                            // the detail itself is non-null.
                            presenter?.addToCart(getProductDetail()!!)
                        }
                    }
                }
            )
        }
        // showNow commits at once, so isAdded is already true on a quick second tap and the dialog
        // is not added twice. A null dialog also fails this check.
        if (travelProductDialog?.isAdded == false) {
            travelProductDialog?.showNow(this@TravelDetailActivity.supportFragmentManager, "goBuy")
        }
    }
}
