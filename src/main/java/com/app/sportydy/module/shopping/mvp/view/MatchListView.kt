/*
 * Callback that receives one loaded page of recommended matches.
 */
package com.app.sportydy.module.shopping.mvp.view

import com.app.sportydy.function.home.bean.MatchInfoData
import com.hammera.common.baseUI.BaseView

interface MatchListView : BaseView {
    fun onMatchInfoLoaded(t: MatchInfoData)
}
