/*
 * Runs an asynchronous AMap POI search for a keyword within a city, using the requested page
 * number and page size, and passes the POIs found to PoiView. Each call builds its own Query and
 * PoiSearch, and the listener closes over that query.
 */
package com.app.sportydy.hotel.presenter

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.app.sportydy.hotel.view.PoiView
import com.app.sportydy.utils.ToastUtils
import com.hammera.common.baseUI.BasePresenter
import com.app.sportydy.custom.download.utils.LogUtil

class PoiSearchPresenter : BasePresenter<Any, PoiView>() {

    fun searchPois(keyWord: String, city: String, pageNum: Int, pageSize: Int) {
        val query = PoiSearch.Query(keyWord, "", city)
        query.pageSize = pageSize
        query.pageNum = pageNum

        val poiSearch = PoiSearch(getContext(), query)
        poiSearch.searchPOIAsyn()
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiItemSearched(item: PoiItem?, code: Int) {
            }

            override fun onPoiSearched(poiResult: PoiResult?, rCode: Int) {
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (poiResult != null && poiResult.query != null) {
                        // POIs are shown only when the result's query equals the one built in this
                        // call, so a result for any other query is ignored.
                        if (poiResult.query == query) {
                            var poiItems = poiResult.pois
                            LogUtil.d("PoiSearchPresenter", poiItems.toString())
                            getView()?.showPois(poiItems)
                        }
                    }
                } else {
                    // A result code other than success is shown as a toast and never reaches the
                    // view.
                    ToastUtils.showError(rCode)
                }
            }
        })
    }
}
