/*
 * getHotList fetches one fixed-size page of products and passes it to showProductList when errno
 * is 0; other replies and thrown errors go to onError.
 */
package com.app.sportydy.function.home.mvp.presenter

import com.app.sportydy.function.home.bean.ProductListData
import com.app.sportydy.function.home.mvp.view.HotListView
import com.app.sportydy.network.request.ProductListRequest
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class HotListPresenter : BasePresenter<ProductListRequest, HotListView>() {

    /** Pages of 15, the page size HotListFragment checks for the last page. */
    fun getHotList(page: Int) {
        // 15 must stay equal to the size HotListFragment compares against, or paging stops early
        // or keeps asking for pages that do not exist.
        requestWithOptions(getModel()?.getProductList(page, 15), object : BaseObserver<ProductListData?>() {
            override fun onNext(data: ProductListData?) {
                if (data != null && data.errno == 0) getView()?.showProductList(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
