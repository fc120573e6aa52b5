/*
 * Loads the banner and the category contents of one category through MallClassifyModel. Each goes
 * to its own MallClassifyView callback. The two requests are independent, and each can call
 * onError on its own, so one screen load may produce two error callbacks. Errno 0 marks success. A
 * null answer or a non-zero errno reports errmsg or the fallback text, and a transport failure
 * reports the exception message.
 */
package com.app.sportydy.modules.shopping.mvp.presenter

import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.shopping.bean.CategoryListData
import com.app.sportydy.function.shopping.mvp.model.MallClassifyModel
import com.app.sportydy.modules.shopping.mvp.view.MallClassifyView
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

/**
 * The presenter of the category screen.
 */
class MallClassifyPresenter : BasePresenter<MallClassifyModel, MallClassifyView>() {

    /** The banner of a category is the ad list whose position is the category id. */
    fun requestBannerData(categoryId: Int) {
        // The category id is used unchanged as the ad position.
        requestWithOptions(getModel()?.getBannerList(categoryId), object : BaseObserver<BannerInfoData?>() {
            override fun onNext(data: BannerInfoData?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    // The answer is forwarded even when its banner list is empty.
                    getView()?.onBannerLoaded(data)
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

    fun requestCategoryData(categoryId: Int) {
        // The catalog call takes the id as a string, so 12 is sent as "12".
        requestWithOptions(getModel()?.getCurrentCatalog(categoryId.toString()), object : BaseObserver<CategoryListData?>() {
            override fun onNext(data: CategoryListData?) {
                super.onNext(data)
                if (data != null && data.errno == 0) {
                    // Only errno 0 reaches onCategoryLoaded.
                    getView()?.onCategoryLoaded(data)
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
