/*
 * Turns goods list and brand detail responses into GoodsListView callbacks. Both requests run
 * through requestWithOptions with a BaseObserver. Success needs errno 0; anything else, including
 * a thrown error, ends in view.onError with the server or exception message, or 网络错误 when that
 * message is null.
 */
package com.app.sportydy.function.shopping.mvp.presenter

import com.app.sportydy.function.home.bean.ProductItemListData
import com.app.sportydy.function.shopping.bean.BrandResponce
import com.app.sportydy.function.shopping.mvp.model.GoodsListModel
import com.app.sportydy.function.shopping.mvp.view.GoodsListView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

/**
 * Goods of a category (page by page) and a brand with its goods.
 */
class GoodsListPresenter : BasePresenter<GoodsListModel, GoodsListView>() {

    fun loadGoods(params: Map<String, Any>) {
        requestWithOptions(getModel()?.getGoodsList(params), object : BaseObserver<ProductItemListData?>() {
            override fun onNext(data: ProductItemListData?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    // items may be null when data.data is null; onGoodsLoaded receives it as it
                    // is.
                    getView()?.onGoodsLoaded(data.data?.items)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // e.message can be null, hence the fallback text.
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun loadBrand(brandId: String?) {
        requestWithOptions(getModel()?.getBrandDetail(brandId), object : BaseObserver<BrandResponce?>() {
            override fun onNext(data: BrandResponce?) {
                super.onNext(data)
                val brand = data?.data
                // A brand response with errno 0 but no data still counts as a failure, because
                // onBrandLoaded takes a non-null brand.
                if (data != null && data.errno == 0 && brand != null) {
                    getView()?.onBrandLoaded(brand)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
