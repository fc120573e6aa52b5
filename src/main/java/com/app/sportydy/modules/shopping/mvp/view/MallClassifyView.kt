/*
 * Callbacks for the category contents and for the category banner.
 */
package com.app.sportydy.modules.shopping.mvp.view

import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.shopping.bean.CategoryListData
import com.hammera.common.baseUI.BaseView

interface MallClassifyView : BaseView {
    fun onCategoryLoaded(t: CategoryListData)

    fun onBannerLoaded(t: BannerInfoData)
}
