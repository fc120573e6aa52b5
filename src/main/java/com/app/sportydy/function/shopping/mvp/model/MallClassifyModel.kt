/*
 * Category screen calls: the banners for a position and the catalog of one category id. The
 * position may be null and is passed on as it is; both return null without a service.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.shopping.bean.CategoryListData
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

/**
 * The model of the category screen.
 */
class MallClassifyModel : BaseModel<SportyDyApi>() {

    fun getBannerList(position: Int?): Observable<BannerInfoData>? = getService()?.getBannerList(position)

    fun getCurrentCatalog(id: String): Observable<CategoryListData>? = getService()?.getCurrentCatalog(id)
}
