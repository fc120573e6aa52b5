/*
 * Shows a match product's detail page. loadInitialData asks the presenter for the detail, and
 * showDetail turns the response into a flat list of section objects in items, each drawn by a
 * delegate that initView registers on the shared MultiTypeAdapter. showDetail also stores
 * productDetail, matchStatus and projectIndex, which the click handlers set up in initView read
 * later for calling, opening the shop, sharing, choosing a project and scrolling to the project
 * section. initView binds the adapter and registers delegates before any data arrives, so
 * showDetail only has to append items and announce each insert. A scroll listener fades the
 * overlaid title bar in as the list scrolls.
 */
package com.app.sportydy.function.shopping.activity

import com.app.sportydy.custom.download.utils.LogUtil
import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.BuildConfig
import com.app.sportydy.R
import com.app.sportydy.api.AppConfig
import com.app.sportydy.base.SportBaseActivity
import com.app.sportydy.function.login.activity.OneClickLoginActivity
import com.app.sportydy.function.shopping.adapter.delegate.GoodLocationDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchAttributeDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchBannerDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchBottomDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchClauseDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchDetailDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchItemDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchProgressDelegate
import com.app.sportydy.function.shopping.adapter.delegate.MatchTitleDelegate
import com.app.sportydy.function.shopping.adapter.delegate.ProductSelectListener
import com.app.sportydy.function.shopping.adapter.delegate.TopSmoothScroller
import com.app.sportydy.function.shopping.bean.AndroidDetail
import com.app.sportydy.function.shopping.bean.GoodLocationData
import com.app.sportydy.function.shopping.bean.MatchBottomData
import com.app.sportydy.function.shopping.bean.MatchHeadData
import com.app.sportydy.function.shopping.bean.MatchItemData
import com.app.sportydy.function.shopping.bean.MatchProgressData
import com.app.sportydy.function.shopping.bean.MatchTitleData
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.app.sportydy.function.shopping.mvp.model.MatchDetailModel
import com.app.sportydy.function.shopping.mvp.presenter.MatchDetailPresenter
import com.app.sportydy.function.shopping.mvp.view.MatchDetailView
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
import kotlinx.android.synthetic.main.activity_match_detail_layout.*

class MatchDetailActivity :
    SportBaseActivity<MatchDetailModel, MatchDetailView, MatchDetailPresenter>(),
    MatchDetailView {

    // Set only in showDetail and null until the response arrives, which is why the call, shop and
    // share handlers all reach into it through safe calls.
    var productDetail: ProductDetailBean? = null
        private set

    // Adapter position of the project section header, recorded in showDetail; it stays 0 before
    // data arrives, so the join button scrolls to the top until then.
    private var projectIndex = 0
    // Backing list of the adapter, assigned in initView; every add here must be followed by a
    // notify call with the matching position so the RecyclerView stays in sync.
    private val items = mutableListOf<Any>()
    private val adapter = MultiTypeAdapter()

    // Runs after the CALL_PHONE request from the service button. requestCode is not checked, so
    // any granted request dials the brand's admin number whenever one is present.
    override fun onPermissionsGranted(activity: Activity, requestCode: Int) {
        super.onPermissionsGranted(activity, requestCode)
        productDetail?.data?.brand?.adminMobile?.let {
            DisplayUtils.callPhone(it)
        }

    }

    // Appends sections in a fixed order: banner (only with a gallery), location, progress, project
    // header and project row, attributes, introduction, bottom row, then clauses. Nothing is
    // cleared first, so the list only grows across calls.
    override fun showDetail(t: ProductDetailBean) {
        dismissLoading()
        productDetail = t

        val detailData = t.data
        if (null != detailData) {
            val product = detailData.info
            if (null != product) {
                //图片轮播
                val matchHead = MatchHeadData()
                // The banner row is added only when gallery is non-null, yet beans is still
                // assigned afterwards on the same instance, so a banner that is in items carries
                // the gallery list as well.
                if (null != product.gallery) {
                    matchHead.matchName = "商品ID：" + product.id
                    matchHead.url = product.gallery
                    items.add(matchHead)
                    adapter.notifyItemInserted(items.size - 1)
                }
                matchHead.beans = product.gallerys
                //下单地址
                if (product.address.isNullOrEmpty()||product.lon.isNullOrEmpty()||product.lat.isNullOrEmpty()){

                }else{
                    val locationData = GoodLocationData()
                    locationData.title = product.name
                    locationData.address = product.address
                    locationData.lon = product.lon
                    locationData.lat = product.lat
                    items.add(locationData)
                    adapter.notifyItemInserted(items.size - 1)
                }
                //报名进度
                val progress =     MatchProgressData()
                progress.applyStartDate = product.applyStartDate
                progress.applyEndDate = product.applyEndDate
                progress.matchStatus = product.matchStatus
                // Cached on the activity so the project selection listener can decide between a
                // toast, login and the confirm page.
                this.matchStatus = product.matchStatus
                progress.matchStartTime = product.matchStartTime
                progress.applyEndDiffDay = product.applyEndDiffDay
                items.add(progress)
                adapter.notifyItemInserted(items.size - 1)

                //赛事项目
                val productList = detailData.productList
                val projectHeader = MatchTitleData("赛事项目")
                items.add(projectHeader)
                // Position of the header just added: with banner, location and progress before it,
                // it is 3; with only progress before it, it is 1.
                projectIndex = items.indexOf(projectHeader)
                adapter.notifyItemInserted(items.size - 1)
                val itemData = MatchItemData()
                // The project row is added even when productList is null, leaving the delegate to
                // handle a missing list.
                itemData.setProductList( productList)
                items.add(itemData)
                adapter.notifyItemInserted(items.size - 1)
                //赛事信息
                val attributes = detailData.attribute
                if (!attributes.isNullOrEmpty()) {
                    var index = 0
                    // showType marks each entry's place in its group: 3 for a lone entry, 0 first,
                    // 1 last, 2 middle. For three entries this gives 0, 2, 1; for two, 0 and 1.
                    for (detail in attributes) {
                        if (attributes.size == 1) {
                            detail.showType = 3
                        } else {
                            if (index == 0) {
                                detail.showType = 0
                            } else if (index == attributes.size - 1) {
                                detail.showType = 1
                            } else {
                                detail.showType = 2
                            }

                        }
                        index += 1
                    }

                    items.add(MatchTitleData("赛事信息"))
                    adapter.notifyItemInserted(items.size - 1)
                    items.addAll(attributes)
                    // Start of the inserted range is the old size: if items held 8 entries before
                    // addAll and four attributes are added, size becomes 12 and the range starts
                    // at 8.
                    adapter.notifyItemRangeInserted(items.size - attributes.size, attributes.size)
                }
                //赛事介绍
                val details = product.androidDetail
                // Same grouping rule as the attributes, applied to the introduction blocks so the
                // delegate can draw the group's first, middle and last parts.
                if (!details.isNullOrEmpty()) {
                    var index = 0
                    for (detail in details) {
                        if (details.size == 1) {
                            detail.showType = 3
                        } else {
                            if (index == 0) {
                                detail.showType = 0
                            } else if (index == details.size - 1) {
                                detail.showType = 1
                            } else {
                                detail.showType = 2
                            }

                        }
                        index += 1
                    }
                    items.add(MatchTitleData("赛事介绍"))
                    adapter.notifyItemInserted(items.size - 1)
                    items.addAll(details)
                    adapter.notifyItemRangeInserted(items.size - details.size, details.size)
                }
                // Closes the product sections; the clause section below is appended after this
                // row.
                items.add(MatchBottomData())
                adapter.notifyItemInserted(items.size - 1)
                //须知条款
            }

            // Sits outside the product null check, so clauses are listed even when info is null,
            // in which case they are the only rows.
            val clauseList=detailData.clauseList
            if (!clauseList.isNullOrEmpty()) {
                var index = 0
                for (detail in clauseList) {
                    if (clauseList.size == 1) {
                        detail.showType = 3
                    } else {
                        if (index == 0) {
                            detail.showType = 0
                        } else if (index == clauseList.size - 1) {
                            detail.showType = 1
                        } else {
                            detail.showType = 2
                        }

                    }
                    index += 1
                }
                items.add(MatchTitleData("须知条款"))
                adapter.notifyItemInserted(items.size - 1)
                items.addAll(clauseList)
                adapter.notifyItemRangeInserted(items.size - clauseList.size, clauseList.size)
            }
        }
    }


    // Starts as an empty string, which matches no branch of the selection when, so taps on a
    // project do nothing until showDetail has stored a status.
    var matchStatus: String? = ""
        private set
    override fun initView() {
        //适配状态栏
        val layoutParams =
            title_layout.layoutParams as LinearLayout.LayoutParams
        // The status bar is made transparent in onCreate, so the title bar is pushed down by the
        // status bar height to stay below it.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this)
        title_layout.layoutParams = layoutParams

        iv_back.setOnClickListener {
            finish()
        }

        //滚动效果
        var totalOffset = 0
        recycler_detail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //获取高度
                val height = top_layout.height
                // The RecyclerView gives no absolute offset here, so the captured totalOffset sums
                // every dy and is clamped at 0 when scrolling back overshoots.
                totalOffset += dy
                LogUtil.d("MatchDetailActivity", "verticalOffset: $totalOffset")
                //将verticalOffset归0
                if (totalOffset < 0) {
                    totalOffset = 0
                }
                //透明度变化
                if (totalOffset <= height) {
                    //变化的百分比乘以255
                    val alpha = (totalOffset.toFloat() / height * 255).toInt()
                    top_layout.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    tv_title.setTextColor(
                        Color.argb(
                            alpha, 51, 51, 51
                        )
                    )
                } else {
                    // Past the full height of top_layout, the background turns fully white and
                    // the title stays fully opaque.
                    top_layout.setBackgroundResource(R.color.white)
                    tv_title.setTextColor(Color.argb(255, 51, 51, 51))
                }
            }
        })

        //设置适配器
        adapter.items = items
        recycler_detail.adapter = adapter
        val layoutManager= LinearLayoutManager(this)
        recycler_detail.layoutManager =layoutManager

        adapter.register(MatchHeadData::class.java, MatchBannerDelegate())
        adapter.register(MatchTitleData::class.java, MatchTitleDelegate())
        adapter.register(MatchProgressData::class.java, MatchProgressDelegate())
        adapter.register(
            AndroidDetail::class.java,
            MatchDetailDelegate()
        )
        adapter.register(MatchBottomData::class.java,MatchBottomDelegate())
        adapter.register(
            GoodLocationData::class.java,
            GoodLocationDelegate()
        )
        adapter.register(ProductDetailResponce.DetailData.Attribute::class.java, MatchAttributeDelegate())
        adapter.register(ProductDetailResponce.DetailData.ClauseBean::class.java, MatchClauseDelegate())

        val detailDelegate= MatchItemDelegate()
        adapter.register(MatchItemData::class.java,detailDelegate)
        // Decides what choosing a project does from the cached matchStatus: "1" and "3"/"4" only
        // show a toast, and "2" opens the confirm page when logged in or the login page otherwise;
        // any other value does nothing.
        detailDelegate.clickListener = object :ProductSelectListener{
            override fun onProductSelect(product: ProductDetailResponce.DetailData.ProductComposite) {
                when(matchStatus){
                    "1"->{
                        //未开始
                        ToastUtils.showToast("报名未开始！")
                    }
                    "2"->{
                        //进行中
                        if (PreferenceManager.getInstance().isLoggedIn()) {
                            val builder = IntentUtils.createBuilder(
                                this@MatchDetailActivity,
                                MatchInfoConfirmActivity::class.java
                            )
                            // Every extra is passed as a String via toString, so the confirm page
                            // reads them all as strings, including the first specification.
                            builder.putExtra("specifications", product.specifications?.get(0).toString())
                            builder.putExtra("price", product.price.toString())
                            builder.putExtra("proId", product.id.toString())
                            builder.putExtra("goodId", product.goodsId.toString())
                            builder.putExtra("adminMobile",productDetail?.data?.brand?.adminMobile.toString())
                            builder.start()
                        } else {
                            IntentUtils.createBuilder(
                                this@MatchDetailActivity,
                                OneClickLoginActivity::class.java
                            )
                                ?.start()
                        }

                    }
                    "3"->{
                        //已结束
                        ToastUtils.showToast("报名已结束！")
                    }
                    "4"->{
                        //已结束
                        ToastUtils.showToast("报名已结束！")
                    }
                }
            }

        }

        //滚动到指定位置的项目（数据）
        tv_match_join.setOnClickListener {
            // The top offset equals top_layout's height, so the project header stops just under
            // the overlaid title bar instead of behind it.
            val topSmoothScroller = TopSmoothScroller(this)
            topSmoothScroller.setTopOffset(top_layout.height)
            topSmoothScroller.targetPosition = projectIndex
            layoutManager.startSmoothScroll(topSmoothScroller)
        }

        //进入店铺
        shop_layout.setOnClickListener {
            // Opens the brand's shop only once a brand id is known; before the detail loads, the
            // tap is ignored.
            val id = productDetail?.data?.brand?.id
            if (id != null) {
                val builder = IntentUtils.createBuilder(this@MatchDetailActivity, ShopBrandActivity::class.java)
                builder.putExtra("brandId",id)
                builder.start()
            }
        }

        //联系电话
        service_layout.setOnClickListener {
            // The call itself is placed in onPermissionsGranted once CALL_PHONE is granted.
            requestPermission(10001, Manifest.permission.CALL_PHONE)


        }


        //分享
        iv_share.setOnClickListener{
            val shareDialog = ShareDialog(this)
            shareDialog.setOnShareListener(object: ShareDialog.OnShareListener {
                override fun onShare(type: Int) {
                    // Two share paths. Without a shareUrl, a link to the goods page is shared with
                    // name, brief and picture; with one, a poster link built around shareUrl is
                    // shared instead.
                    val shareUrl = productDetail?.data?.info?.shareUrl
                    if (shareUrl.isNullOrEmpty()) {
                        val params = ShareParams()
                        params.description = productDetail?.data?.info?.brief
                        params.title = productDetail?.data?.info?.name
                        params.url =
                            AppConfig.baseUrl + "/goodInfo?id=" + productDetail?.data?.info?.id
                        // Dialog type 1 shares to a WeChat chat; any other type shares to WeChat
                        // Moments.
                        params.platform = if (type == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE
                          // Falls back to the bundled logo when the product has no picture URL;
                          // otherwise the picture URL is resolved through ImageLoadUtils.
                          val image=if (productDetail?.data?.info?.picUrl.isNullOrEmpty()) {
                                UMImage(baseContext, R.drawable.logo)
                            } else {
                              UMImage(
                                  baseContext, productDetail?.data?.info?.picUrl?.let {
                                      ImageLoadUtils.getImageUrl(
                                          it
                                      )
                                  }
                              )
                            }
                        params.setImage(image)
                         ShareHelper.shareWithImage(this@MatchDetailActivity, params)
                    } else {
                        // shareUrl is encoded because it is carried as the value of the bg query
                        // parameter inside another URL.
                        var url = "https://poster.example/dp/hb/product?bg=" +
                                Uri.encode(shareUrl) + "&share=android&id=" + productDetail?.data?.info?.id
                        // The user id is appended only when logged in, read with a default of 0.
                        if (PreferenceManager.getInstance().isLoggedIn()) {
                            url = url + "&uid=" + PreferenceManager.getInstance()
                                .getValue("USER_ID", 0)
                        }
                        // Debug and protest builds add test=true to the poster URL; other build
                        // types leave it off.
                        if (BuildConfig.BUILD_TYPE=="debug" || BuildConfig.BUILD_TYPE=="protest") {
                            url += "&test=true"
                        }
                        val params = ShareParams()
                        params.platform = if (type == 1) SHARE_MEDIA.WEIXIN else SHARE_MEDIA.WEIXIN_CIRCLE
                        params.title = "分享海报"
                        params.url = url
                        ShareHelper.sharePoster(this@MatchDetailActivity, params)
                    }
                }
            })
            shareDialog.show()

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_match_detail_layout
    }

    override fun loadInitialData() {
        // The product id comes from the "id" intent extra, and the loading view stays up until
        // showDetail or onError dismisses it.
        val id = intent.getStringExtra("id")
        showLoadingView()
        presenter?.requestDetail(id, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent status bar with dark icons, which is why initView shifts the title bar down
        // by the status bar height.
        immersionBar?.run {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }
    }

    // Hides the loading view and shows the error text; the list is left as it was.
    override fun onError(error: String) {
        dismissLoading()
        ToastUtils.showToast(error)
    }

    // The loading view is shown over base_layout.
    override fun getLoadingTarget(): Any? {
        return base_layout
    }
}
