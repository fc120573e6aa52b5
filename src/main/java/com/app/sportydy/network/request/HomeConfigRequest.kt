/*
 * Loads the home configuration and the banner list, passing a fixed 1 to getBannerList. Both use
 * !! and throw when getService() is null.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.home.bean.HomeConfigData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class HomeConfigRequest: BaseModel<SportyDyApi>() {
    fun getHomeConfig(): Observable<HomeConfigData> = getService()?.getHomeConfig()!!
    fun getBannerInfo(): Observable<BannerInfoData> = getService()?.getBannerList(1)!!
}
