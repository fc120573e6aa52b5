/*
 * Shows a golf product detail screen and books a time slot from it. loadInitialData asks the
 * presenter for the product, and onProductDetailLoaded appends rows to items, each drawn by a
 * delegate registered in initView. Picking a date in showDatePicker sets selectDay, and
 * updateProductList then fills the product row from that day's entry in calendarForDate. Tapping a
 * product stores goodsId and productId and opens a time-interval dialog, which sets selectTime and
 * calls showBookDialog; confirming that dialog sends AddCartParams to the presenter, and
 * onAddCartSuccess opens the order screen with the returned cart id.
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
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.custom.view.timepicker.OnCalendarSelectDayListener
import com.app.sportydy.custom.view.timepicker.SelectionMode
import com.app.sportydy.custom.view.timepicker.TimePicker
import com.app.sportydy.custom.view.timepicker.model.CalendarDay
import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils
import com.app.sportydy.function.shopping.adapter.delegate.GolfItemDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GolfSelectDayDelegate
import com.app.sportydy.function.shopping.adapter.delegate.GoodLocationDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchAttributeDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchBannerDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchBottomDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchClauseDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchDetailDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchTitleDelegate
import com.app.sportydy.function.shopping.adapter.delegate.TopSmoothScroller
import com.app.sportydy.function.shopping.adapter.delegate.ProductSelectListener
import com.app.sportydy.function.shopping.adapter.delegate.SelectDayCallback
import com.app.sportydy.function.shopping.bean.AddCartParams
import com.app.sportydy.function.shopping.bean.AndroidDetail
import com.app.sportydy.function.shopping.bean.GoodLocationData
import com.app.sportydy.function.shopping.bean.MatchBottomData
import com.app.sportydy.function.shopping.bean.MatchHeadData
import com.app.sportydy.function.shopping.bean.MatchItemData
import com.app.sportydy.function.shopping.bean.MatchTitleData
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.app.sportydy.function.shopping.bean.SelectTimeData
import com.app.sportydy.function.shopping.bean.SelectTimeInterval
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.app.sportydy.function.shopping.fragment.GolfBookInfoDialogFragment
import com.app.sportydy.function.shopping.fragment.TimeIntervalDialogFragment
import com.app.sportydy.function.shopping.mvp.model.ProductDetailModel
import com.app.sportydy.module.shopping.mvp.view.ProductView
import com.app.sportydy.module.shopping.mvp.presenter.ProductPresenter
import com.app.sportydy.utils.IntentUtils
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.app.sportydy.utils.PreferenceManager
import com.app.sportydy.utils.ToastUtils
import com.app.sportydy.utils.share.ShareDialog
import com.app.sportydy.utils.share.ShareHelper
import com.app.sportydy.utils.share.ShareParams
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.drakeet.multitype.MultiTypeAdapter
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Serves as both the screen and the ProductView that the presenter calls back through
 * onProductDetailLoaded, onAddCartSuccess and onError.
 */
class GolfDetailActivity :
    SportBaseActivity<ProductDetailModel, ProductView, ProductPresenter>(), ProductView {

    /**
     * Backing list shared with the adapter. Every add is followed by a notify call for the same
     * index range, which keeps adapter positions in step with the list. Later indexOf calls look
     * up selectTimeData and matchItemData, so those same instances have to stay in the list.
     */
    val items = arrayListOf<Any>()
    private val adapter = MultiTypeAdapter()
    /**
     * Held as "yyyy-MM-dd" because it is used as a key into calendarForDate.data. It comes from
     * the mSelectDay extra, from today's date when nothing else is set, or from the date picker.
     */
    var selectDay: String = ""
    /**
     * Comes from the SelectTimeInterval chosen in the time dialog, and is joined to selectDay to
     * form scheduledDate.
     */
    var selectTime: String = ""
    /**
     * Set with productId each time a product is tapped, and read later when the cart request is
     * built.
     */
    var goodsId: String = ""
    /**
     * Also the key into buyLimitMap, which is keyed by the product id as a string.
     */
    var productId: String = ""
    /**
     * Index of the title row placed just before the product row. The join button scrolls to it.
     * For example, if the banner and location rows exist, items holds head, location,
     * selectTimeData, then title, so this is 3.
     */
    private var targetPosition: Int = 0
    var productDetail: ProductDetailBean? = null
    var selectTimeData = SelectTimeData()
    /**
     * The single row that shows the products for selectDay. updateProductList replaces its list
     * and refreshes only this row.
     */
    private var matchItemData = MatchItemData()
    /**
     * Reused between days: cleared and refilled on each call to updateProductList.
     */
    private var productList: ArrayList<ProductDetailResponce.DetailData.ProductComposite> = arrayListOf()
    /**
     * Maps a date key to the lowest price shown under that day in the picker. It is filled only
     * once, the first time the picker opens.
     */
    private var priceMap: HashMap<String, String> = hashMapOf()
    /**
     * Maps a product id string to its buyLimit for the current selectDay. showBookDialog falls
     * back to 1 when the id is missing.
     */
    private var buyLimitMap: HashMap<String, Int> = hashMapOf()

    /**
     * Matches every entry of the selected day's list against productList by id. Each match gets
     * that day's retailPrice and memberPrice and is collected. For example, a day listing products
     * 7 and 9 yields those two products with the day's prices and buyLimitMap {"7": limit, "9":
     * limit}. A product listed twice for the day is added twice.
     */
    private fun updateProductList() {
        if (productDetail == null || productDetail!!.data == null) return
        // Clearing first means a day with no calendar data shows an empty product row rather than
        // the previous day's products.
        productList.clear()
        buyLimitMap.clear()
        if (productDetail!!.data!!.calendarForDate?.data.isNullOrEmpty()
            || productDetail!!.data!!.calendarForDate?.data!!.containsKey(selectDay).not()
        ) {
            //没有数据，清楚
        } else {
            productDetail!!.data!!.calendarForDate?.data!![selectDay]!!.list?.forEach {
                productDetail!!.data!!.productList?.forEach { product ->
                    if (product.id == it.productId) {
                        // The product objects come from productDetail and are not copies, so the
                        // prices written here stay on them until another day overwrites them.
                        with(product) {
                            price = it.retailPrice.toFloat()
                            memberPrice = it.memberPrice.toFloat()
                            productList.add(product)
                            buyLimitMap[it.productId.toString()] = it.buyLimit
                        }
                    }
                }
            }
        }
        matchItemData.productList = productList
        // Refreshes the row found by looking up the same matchItemData instance that
        // onProductDetailLoaded appended.
        adapter.notifyItemChanged(items.indexOf(matchItemData))
    }

    override fun getLoadingTarget(): Any {
        return findViewById<RelativeLayout>(R.id.base_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_golf_detail
    }

    override fun initView() {
        // The top margin is set to the status bar height for this activity. The cast
        // requires title_layout to sit in a LinearLayout.
        findViewById<RelativeLayout>(R.id.title_layout).layoutParams
            .apply {
                (this as LinearLayout.LayoutParams).topMargin =
                    ImmersionBar.getStatusBarHeight(this@GolfDetailActivity)
                findViewById<RelativeLayout>(R.id.title_layout).layoutParams = this
            }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // RecyclerView only reports deltas, so the total offset is summed here and clamped at
        // zero.
        var scrollY = 0
        //根据滑动距离改变标题栏透明度
        findViewById<RecyclerView>(R.id.recycler_detail).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Read on every scroll event, so a change in the header's height is picked up.
                val height = findViewById<LinearLayout>(R.id.top_layout).height
                scrollY += dy
                if (scrollY < 0) scrollY = 0
                if (scrollY <= height) {
                    // Fades the header in over the first height pixels. For example, with height
                    // 200 and scrollY 50, 50f/200*255 = 63.75, which becomes alpha 63. If the
                    // height is 0 and scrollY is 0, 0f/0 gives NaN, and toInt turns that into 0.
                    val alpha = (scrollY.toFloat() / height * 255).toInt()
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
                    // Beyond the header height, both the background and the title are fully
                    // opaque.
                    findViewById<LinearLayout>(R.id.top_layout)
                        .setBackgroundResource(R.color.white)
                    findViewById<TextView>(R.id.tv_title).setTextColor(
                        Color.argb(
                            255,
                            51,
                            51,
                            51
                        )
                    )
                }
            }
        })

        // The adapter shares the items list itself, so rows added later appear once a notify call
        // is made.
        adapter.items = items
        findViewById<RecyclerView>(R.id.recycler_detail).adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_detail).layoutManager = layoutManager
        // MultiTypeAdapter chooses the delegate by the item's class, so every class placed in
        // items needs a registration here.
        adapter.register(MatchHeadData::class.java, MatchBannerDelegate())
        adapter.register(MatchTitleData::class.java, MatchTitleDelegate())
        adapter.register(AndroidDetail::class.java, MatchDetailDelegate())
        adapter.register(GoodLocationData::class.java, GoodLocationDelegate())
        adapter.register(MatchBottomData::class.java, MatchBottomDelegate())
        adapter.register(ProductDetailResponce.DetailData.Attribute::class.java, MatchAttributeDelegate())
        adapter.register(ProductDetailResponce.DetailData.ClauseBean::class.java, MatchClauseDelegate())
        // Registers the product-row delegate and handles its taps. A tap leads to the time dialog,
        // then the booking dialog.
        GolfItemDelegate().apply {
            this@GolfDetailActivity.adapter.register(MatchItemData::class.java, this)
            itemListener = object : ProductSelectListener {
                override fun onProductSelect(product: ProductDetailResponce.DetailData.ProductComposite) {
                    val specifications = product.specifications
                    goodsId = product.goodsId.toString()
                    productId = product.id.toString()
                    // The first specification string is expected to hold the time range. A null or
                    // empty specifications list throws here.
                    val specStr = specifications!![0]
                    //从规格中解析开始和结束时间
                    val timePattern = Pattern.compile("[0-9]{1,2}[:][0-9]{1,2}")
                    var endTime = ""
                    var startTime = ""
                    val matchStart = timePattern.matcher(specStr)
                    if (matchStart.find()) {
                        startTime = matchStart.group(0)!!
                    }
                    // Searches again after every occurrence of startTime has been removed. For
                    // example, "08:00-10:30" becomes "-10:30", giving endTime "10:30". For
                    // "9:00-9:00", nothing is left to match, so endTime stays "".
                    val matchEnd = timePattern.matcher(specStr.replace(startTime, ""))
                    if (matchEnd.find()) {
                        endTime = matchEnd.group(0)!!
                    }
                    val dialog = TimeIntervalDialogFragment()
                    dialog.setBookDay(selectDay)
                    dialog.setStartTime(startTime)
                    dialog.setEndTime(endTime)
                    dialog.setOnTimeSelectListener(object : OnItemClickListener {
                        override fun onItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // The cast assumes the dialog's list holds SelectTimeInterval items.
                            val data = adapter.getItem(position) as SelectTimeInterval
                            dialog.dismiss()
                            selectTime = data.selectTime
                            // selectTime has to be set before showBookDialog reads it.
                            showBookDialog()
                        }
                    })
                    dialog.show(supportFragmentManager, "timeSelect")
                }
            }
        }
        // Renders selectTimeData; tapping it opens the date picker.
        GolfSelectDayDelegate().apply {
            this@GolfDetailActivity.adapter.register(SelectTimeData::class.java, this)
            dayListener = object : SelectDayCallback {
                override fun onSelectDay() {
                    showDatePicker()
                }
            }
        }
        findViewById<TextView>(R.id.tv_match_join).setOnClickListener {
            // Offsets the scroll by the height of top_layout, so the title row stops below the
            // header instead of underneath it.
            val mScroller = TopSmoothScroller(this@GolfDetailActivity)
            mScroller.setTopOffset(findViewById<LinearLayout>(R.id.top_layout).height)
            mScroller.targetPosition = targetPosition
            layoutManager.startSmoothScroll(mScroller)
        }
        findViewById<RelativeLayout>(R.id.shop_layout).setOnClickListener {
            // Opens the brand screen only when a brand id exists; otherwise the tap does nothing.
            productDetail?.data?.brand?.id?.let {
                val builder =
                    IntentUtils.createBuilder(this@GolfDetailActivity, ShopBrandActivity::class.java)
                builder.putExtra("brandId", it)
                builder.start()
            }
        }
        findViewById<RelativeLayout>(R.id.service_layout).setOnClickListener {
            // Request code 10001 asks for CALL_PHONE; onPermissionsGranted then dials the brand
            // admin number.
            requestPermission(10001, Manifest.permission.CALL_PHONE)
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            val shareDialog = ShareDialog(this@GolfDetailActivity)
            shareDialog.setOnShareListener(object : ShareDialog.OnShareListener {
                override fun onShare(type: Int) {
                    // Uses one of two share paths. Without a shareUrl, it shares a link to the
                    // goodInfo page with the product's brief, name and picture. With one, it
                    // shares a poster built from an H5 page URL.
                    if (productDetail?.data?.info?.shareUrl.isNullOrEmpty()) {
                        var shareParams = ShareParams()
                        shareParams.description = productDetail?.data?.info?.brief
                        shareParams.title = productDetail?.data?.info?.name
                        shareParams.url =
                            AppConfig.baseUrl + "/goodInfo?id=" + productDetail?.data?.info?.id
                        // A type of 1 selects WEIXIN; any other value selects WEIXIN_CIRCLE.
                        shareParams.platform =
                            if (type == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE
                        // Falls back to the launcher icon when the product has no picture.
                        if (productDetail?.data?.info?.picUrl.isNullOrEmpty()) {
                            shareParams.setImage(UMImage(baseContext, R.mipmap.ic_launcher))
                        } else {
                            shareParams.setImage(
                                UMImage(
                                    baseContext,
                                    productDetail?.data?.info?.picUrl?.let {
                                        ImageLoadUtils.getImageUrl(it)
                                    }
                                )
                            )
                        }
                        ShareHelper.shareWithImage(this@GolfDetailActivity, shareParams)
                    } else {
                        var url = "${AppConfig.H5_BASE_URL}/dp/hb/product?"
                        val shareUrl = productDetail?.data?.info?.shareUrl
                        val id = productDetail?.data?.info?.id
                        // shareUrl is passed through Uri.encode because it is embedded as the bg
                        // query value; id is inserted as is.
                        url = "${url}bg=${Uri.encode(shareUrl)}&share=android&id=${id}"
                        if (PreferenceManager.getInstance().isLoggedIn()) {
                            // Added only for logged-in users, with 0 as the default when no
                            // USER_ID is stored.
                            val userId = PreferenceManager.getInstance().getValue("USER_ID", 0)
                            url = "${url}&uid=${userId}"
                        }
                        // Marks the poster URL for the debug and protest build types only.
                        if (BuildConfig.BUILD_TYPE == "debug" || BuildConfig.BUILD_TYPE == "protest") {
                            url = "${url}&test=true"
                        }
                        val shareParams = ShareParams()
                        shareParams.platform =
                            if (type == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE
                        shareParams.title = "分享海报"
                        shareParams.url = url
                        ShareHelper.sharePoster(this@GolfDetailActivity, shareParams)
                    }
                }
            })
            shareDialog.show()
        }
    }

    /**
     * Opens the booking dialog with the chosen day, time and buy limit. On confirm, it reads the
     * count from the dialog's getBuyCount and sends the cart request. The result comes back
     * through onAddCartSuccess or onError.
     */
    private fun showBookDialog() {
        var dialog = GolfBookInfoDialogFragment().apply {
            setBookDay(selectDay)
            setBookTime(selectTime)
            setBuyLimit(buyLimitMap[productId] ?: 1)
            setOnConfirmListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    this@apply.dismiss()
                    val addCartParam = AddCartParams().apply {
                        this.productId = this@GolfDetailActivity.productId
                        this.goodsId = this@GolfDetailActivity.goodsId
                        number = getBuyCount().toString()
                        // Joins the day and the time with a single space, giving "yyyy-MM-dd"
                        // followed by the chosen time.
                        scheduledDate = "$selectDay $selectTime"
                    }
                    getPresenter()?.addCart(addCartParam)
                }
            })
        }
        dialog.show(supportFragmentManager, "golf_select_time")
    }


    /**
     * Uses the bookable range from calendarForDate startDay and endDay. If either is missing, it
     * uses today or today plus 31 days in its place. Each day in the picker is labeled with its
     * lowest price, and the picker opens on selectDay, or on today when selectDay is empty.
     */
    private fun showDatePicker() {
        var minDate = if (productDetail?.data?.calendarForDate?.startDay != null)
            TimeUtils.stringToDate(productDetail?.data?.calendarForDate?.startDay, "yyyy-MM-dd")
        else Calendar.getInstance().time
        var maxDate = if (productDetail?.data?.calendarForDate?.endDay != null)
            TimeUtils.stringToDate(productDetail?.data?.calendarForDate?.endDay, "yyyy-MM-dd")
        else Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 31) }.time
        // Filled only while empty, so the member status at the first opening decides which prices
        // the picker shows for the rest of this activity's life.
        if (priceMap.isNotEmpty().not()) {
            productDetail?.data?.calendarForDate?.data?.forEach {
                priceMap[it.key] = if (PreferenceManager.getInstance()
                        .isMember()
                ) it.value.minMemberPrice else it.value.minRetailPrice
            }
        }
        // Calendar.MONTH is zero-based and is passed to CalendarDay unchanged.
        var currentDay = if (selectDay.isEmpty()) {
            Calendar.getInstance().run {
                CalendarDay(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
            }
        } else {
            Calendar.getInstance().apply {
                time = TimeUtils.stringToDate(selectDay, "yyyy-MM-dd")
            }.run {
                CalendarDay(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))

            }
        }
        TimePicker.from(this@GolfDetailActivity)
            .enableAnimation(true)
            .isStick(true)
            .isShowMonthTitleView(true)
            .setDateRange(minDate, maxDate)
            .setSelectionMode(SelectionMode.SINGLE)
            .setSelectCalendar(currentDay, null)
            .setTitleText("选择预约日期")
            .setFirstSelectDayText("预约")
            .setSelectSame(true)
            .setBottomStringList(priceMap)
            .setCalendarSelectDayListener(object : OnCalendarSelectDayListener<CalendarDay> {
                // On a selection, it formats the day as "yyyy-MM-dd", refreshes the date row,
                // rebuilds the product list for that day and closes the picker. If firstSelectDay
                // is null, the picker stays open and nothing changes.
                override fun onCalendarSelectDay(calendarSelectDay: CalendarSelectDay<CalendarDay>) {
                    var calendar = calendarSelectDay.firstSelectDay
                    if (calendar != null) {
                        var date = calendar.toDate()
                        var time = TimeUtils.dateFormat(date.time, "yyyy-MM-dd")
                        selectDay = time
                        selectTimeData.setSelectTime(selectDay)
                        adapter.notifyItemChanged(items.indexOf(selectTimeData))
                        updateProductList()
                        TimePicker.from(this@GolfDetailActivity).dismiss()
                    }
                }
            }).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the status bar transparent with dark text, which pairs with the status-bar margin
        // set on title_layout in initView.
        getImmersionBar()?.transparentStatusBar()?.statusBarDarkFont(true)?.init()
    }

    override fun loadInitialData() {
        // The id extra is required: id!! throws if it is absent.
        var id = intent.getStringExtra("id")
        showLoadingView()
        // The optional extra preselects a day. Lookups in calendarForDate only match when it uses
        // the same "yyyy-MM-dd" form.
        var selectD = intent.getStringExtra("mSelectDay")
        if (selectD != null) {
            selectDay = selectD
        }
        getPresenter()?.getProductDetail(id!!, false)
    }

    /**
     * Appends rows in a fixed order: banner, location, date selector, title, products, attributes,
     * intro, bottom, then clauses. items is only appended to here, never cleared. When data is
     * null, nothing is added after the loading view is dismissed. When info is null, only the
     * clause rows are added.
     */
    override fun onProductDetailLoaded(productDetailBean: ProductDetailBean) {
        dismissLoading()
        productDetail = productDetailBean
        if (productDetailBean.data == null) return
        var detailData = productDetailBean.data!!
        var info = productDetailBean.data!!.info

        if (info != null) {
            MatchHeadData().apply {
                beans = info.gallerys
                // The banner row is added only when gallery is set; otherwise the object built
                // here is discarded.
                if (info.gallery != null) {
                    matchName = "商品ID：" + info.id
                    url = info.gallery
                    items.add(this)
                    adapter.notifyItemInserted(items.lastIndex)
                }
            }
            // The location row is added only when the address, longitude and latitude are all
            // non-empty.
            if (info.address.isNullOrEmpty().not() && info.lon.isNullOrEmpty()
                    .not() && info.lat.isNullOrEmpty().not()
            ) {
                //地址，经纬度都有 则显示地图信息
                GoodLocationData().apply {
                    title = info.name
                    address = info.address
                    lon = info.lon
                    lat = info.lat
                    items.add(this)
                    adapter.notifyItemInserted(items.lastIndex)
                }
            }
            //解析数据
            productDetailBean.data?.specificationList?.forEach {
                it.valueList?.forEach { value ->
                    productDetailBean.data?.productList?.forEach { product ->
                        if (value.value == product.specifications?.get(0)) {
                            product.standard = value.specification
                        }
                    }
                }
            }

            // Defaults to today in "yyyy-MM-dd", the key format of the calendar data. This must
            // run before updateProductList below.
            if (selectDay.isEmpty()) {
                selectDay = Calendar.getInstance().run {
                    TimeUtils.dateFormat(timeInMillis, "yyyy-MM-dd")
                }
            }
            // The date row sits before the title and product rows, so targetPosition comes after
            // it.
            selectTimeData.setSelectTime(selectDay)
            items.add(selectTimeData)
            adapter.notifyItemInserted(items.lastIndex)

            var matchTitleData = MatchTitleData("开球时段 ")
            items.add(matchTitleData)
            targetPosition = items.indexOf(matchTitleData)
            adapter.notifyItemInserted(items.lastIndex)

            items.add(matchItemData)
            adapter.notifyItemInserted(items.lastIndex)

            // Runs after matchItemData is in items, so the refresh inside updateProductList finds
            // its row.
            updateProductList()

            if (!detailData.attribute.isNullOrEmpty()) {
                // Sets showType to 3 for a single entry, 0 for the first, 1 for the last and 2 for
                // the rest. For example, three attributes get 0, 2, 1. The intro and clause
                // sections below use the same scheme.
                detailData.attribute!!.forEachIndexed { index, attribute ->
                    when {
                        detailData.attribute!!.size == 1 -> attribute.showType = 3
                        index == 0 -> attribute.showType = 0
                        index == detailData.attribute!!.size - 1 -> attribute.showType = 1
                        else -> attribute.showType = 2
                    }
                }
                MatchTitleData("球场信息").run {
                    items.add(this)
                    adapter.notifyItemInserted(items.lastIndex)
                }
                detailData.attribute!!.run {
                    items.addAll(this)
                    // The start index is the new size minus the count added. For example, if the
                    // list holds 10 rows after adding 3, rows 7 to 9 are announced.
                    adapter.notifyItemRangeInserted(items.size - this.size, this.size)
                }
            }

            if (!info.androidDetail.isNullOrEmpty()) {
                info.androidDetail!!.forEachIndexed { index, androidDetail ->
                    when {
                        info.androidDetail!!.size == 1 -> androidDetail.showType = 3
                        index == 0 -> androidDetail.showType = 0
                        index == info.androidDetail!!.size - 1 -> androidDetail.showType = 1
                        else -> androidDetail.showType = 2
                    }
                }
                MatchTitleData("球场介绍")
                    .run {
                        items.add(this)
                        adapter.notifyItemInserted(items.lastIndex)
                    }
                info.androidDetail!!.run {
                    items.addAll(this)
                    adapter.notifyItemRangeInserted(items.size - this.size, this.size)
                }
            }

            // Closes the info section; any clause rows follow after it.
            items.add(MatchBottomData())
            adapter.notifyItemInserted(items.lastIndex)
        }
        // Clauses are added even when info is null, because this block sits outside the info
        // check.
        if (!detailData.clauseList.isNullOrEmpty()) {
            detailData.clauseList!!.forEachIndexed { index, clauseBean ->
                when {
                    detailData.clauseList!!.size == 1 -> clauseBean.showType = 3
                    index == 0 -> clauseBean.showType = 0
                    index == detailData.clauseList!!.size - 1 -> clauseBean.showType = 1
                    else -> clauseBean.showType = 2
                }
            }
            MatchTitleData("须知条款")
                .run {
                    items.add(this)
                    adapter.notifyItemInserted(items.lastIndex)
                }
            detailData.clauseList!!.run {
                items.addAll(this)
                adapter.notifyItemRangeInserted(items.size - this.size, this.size)
            }
        }
    }

    /**
     * Handles failures reported by the presenter: it hides the loading view and shows the message.
     */
    override fun onError(errorString: String) {
        dismissLoading()
        ToastUtils.showToast(errorString)
    }

    override fun onAddCartSuccess(t: SimpleResponce) {
        // Passes the returned dataString to the order screen as the "cartid" extra.
        var builder = IntentUtils.createBuilder(this, OrderOperationActivity::class.java)
        builder.putExtra("cartid", t.dataString)
        builder.start()
    }

    /**
     * Dials the brand's admin number without checking requestCode; the only request made in this
     * screen is 10001. Nothing happens when there is no number.
     */
    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        productDetail?.data?.brand?.adminMobile?.let {
            DisplayUtils.callPhone(it)
        }
    }
}
