/*
 * Callback that receives the golf search items, which may be null.
 */
package com.app.sportydy.modules.shopping.mvp.view

import com.app.sportydy.function.shopping.bean.GolfSearchData
import com.hammera.common.baseUI.BaseView

interface GolfSearchView : BaseView {
    fun showList(list: List<GolfSearchData.DataBean.ItemsBean>?)
}
