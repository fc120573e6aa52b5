/*
 * Declares the two callbacks through which banner data and home configuration data are delivered
 * to a BaseView implementation.
 */
package com.app.sportydy.mvp.home.main.view

import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.home.bean.HomeConfigData
import com.hammera.common.baseUI.BaseView

interface HomeView : BaseView {
    fun showBanner(bannerInfo: BannerInfoData)
    fun showHomeConfig(homeConfig: HomeConfigData)
}
