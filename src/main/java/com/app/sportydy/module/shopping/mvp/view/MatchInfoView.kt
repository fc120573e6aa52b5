/*
 * Callbacks for the match sign-up screen: the default contestant, a saved contestant and a cart
 * add.
 */
package com.app.sportydy.module.shopping.mvp.view

import com.app.sportydy.function.shopping.bean.AddContestantData
import com.app.sportydy.function.shopping.bean.ContestantDefaultData
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.hammera.common.baseUI.BaseView

interface MatchInfoView : BaseView {
    /**
     * data is null when the server sent nothing or the request failed.
     */
    fun onContestantDataLoaded(data: ContestantDefaultData?)
    fun onContestantAdded(data: AddContestantData?)
    fun onAddCartSuccess(t: SimpleResponce)
}
