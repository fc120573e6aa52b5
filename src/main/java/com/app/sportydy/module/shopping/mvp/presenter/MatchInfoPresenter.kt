/*
 * Drives the contestant sign-up flow: it loads the default contestant of the stored user, adds or
 * updates a contestant, and puts the entry into the cart. Adding and updating share one observer,
 * so both end in onContestantAdded on success or onError on failure. Business failures are marked
 * by a non-zero errno, and their errmsg is forwarded to the view.
 */
package com.app.sportydy.module.shopping.mvp.presenter

import com.app.sportydy.function.shopping.bean.AddCartParams
import com.app.sportydy.function.shopping.bean.AddContestantData
import com.app.sportydy.function.shopping.bean.ContestantDefaultData
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.app.sportydy.function.shopping.mvp.model.ContestantModel
import com.app.sportydy.module.shopping.mvp.view.MatchInfoView
import com.app.sportydy.utils.PreferenceManager
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class MatchInfoPresenter : BasePresenter<ContestantModel, MatchInfoView>() {

    fun getDefaultContestant() {
        // The user id is read from preferences with 0 as the default and sent as a string.
        val userId = PreferenceManager.getInstance().getValue("USER_ID", 0).toString()
        requestWithOptions(getModel()?.getDefaultContestant(userId), object : BaseObserver<ContestantDefaultData?>() {
            override fun onNext(data: ContestantDefaultData?) {
                // A null answer is passed on as it is; the view gets null both here and when the
                // request fails.
                getView()?.onContestantDataLoaded(data)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Failure is reported as "no data" rather than through onError, so the screen can
                // go on with an empty form.
                getView()?.onContestantDataLoaded(null)
            }
        })
    }

    fun addContestant(params: HashMap<String, Any>) {
        requestWithOptions(getModel()?.addContestant(params), contestantObserver())
    }

    /** An update answers the contestant id like an add, so the sign-up goes on to the cart. */
    fun updateContestant(params: HashMap<String, Any>) {
        requestWithOptions(getModel()?.updateContestant(params), contestantObserver())
    }

    /**
     * A new observer is built on each call, so add and update requests never share observer state.
     */
    private fun contestantObserver() = object : BaseObserver<AddContestantData?>() {
        override fun onNext(data: AddContestantData?) {
            // Only errno 0 counts as success. Otherwise the server errmsg is shown, or the
            // fallback text when the answer or message is missing.
            if (data != null && data.errno == 0) getView()?.onContestantAdded(data)
            else getView()?.onError(data?.errmsg ?: "网络错误")
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            // e.toString() includes the exception class name, and a null e gives "null".
            getView()?.onError(e.toString())
        }
    }

    fun addCart(params: AddCartParams) {
        requestWithOptions(getModel()?.addCart(params), object : BaseObserver<SimpleResponce?>() {
            override fun onNext(data: SimpleResponce?) {
                // The cart succeeds only with errno 0; any other code reports errmsg or the
                // fallback text.
                if (data != null && data.errno == 0) getView()?.onAddCartSuccess(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e.toString())
            }
        })
    }
}
