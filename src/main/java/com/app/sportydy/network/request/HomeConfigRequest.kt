package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.BannerInfoData
import com.app.sportydy.function.home.bean.HomeConfigData
import com.hammera.common.baseUI.BaseModel

class HomeConfigRequest: BaseModel<SportyDyApi>() {
    fun getHomeConfig(): io.reactivex.e<HomeConfigData> = getService()?.getHomeConfig()!!
    fun getBannerInfo(): io.reactivex.e<BannerInfoData> = getService()?.getBannerList(1)!!
}
