/*
 * Loads the home page data as two independent requests, the icon config and the banners. Each
 * reports to its own HomeView callback. Neither request waits for the other, so they can finish in
 * either order. A failure in one does not stop the other from being shown.
 */
package com.app.sportydy.mvp.home.main.presenter

import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.home.bean.HomeConfigData
import com.app.sportydy.mvp.home.main.view.HomeView
import com.app.sportydy.network.request.HomeConfigRequest
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class HomePresenter : BasePresenter<HomeConfigRequest, HomeView>() {

    /** The home icons and, beside them, the banners. */
    fun loadHomeData() {
        // This request and the banner request below are both started in this call, so the view can
        // get onError twice.
        requestWithOptions(getModel()?.getHomeConfig(), object : BaseObserver<HomeConfigData?>() {
            override fun onNext(data: HomeConfigData?) {
                // A config success needs only errno 0 and a non-null answer.
                if (data != null && data.errno == 0) getView()?.showHomeConfig(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
        requestWithOptions(getModel()?.getBannerInfo(), object : BaseObserver<BannerInfoData?>() {
            override fun onNext(data: BannerInfoData?) {
                // A banner needs a non-null result as well. A zero errno with no result still
                // reports an error, with errmsg or the fallback text.
                if (data != null && data.errno == 0 && data.result != null) getView()?.showBanner(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
