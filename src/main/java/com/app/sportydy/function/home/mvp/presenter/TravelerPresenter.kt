/*
 * Lists, deletes and saves travellers for the user id stored under USER_ID. The list call passes
 * the response on when isSuccess holds; delete and save share resultObserver, which runs the given
 * callback on success and sends anything else to onError.
 */
package com.app.sportydy.function.home.mvp.presenter

import com.app.sportydy.function.home.mvp.view.TravelerView
import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.function.ticket.bean.ResultData
import com.app.sportydy.network.request.BoarderRequest
import com.app.sportydy.utils.PreferenceManager
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class TravelerPresenter : BasePresenter<BoarderRequest, TravelerView>() {

    fun getTravelerList() {
        // USER_ID falls back to 0 when nothing is stored, and that 0 is sent.
        val userId = PreferenceManager.getInstance().getValue("USER_ID", 0) as Int
        requestWithOptions(getModel()?.getBoarderInfo(userId), object : BaseObserver<BoarderInfoData?>() {
            override fun onNext(data: BoarderInfoData?) {
                super.onNext(data)
                if (data != null && data.isSuccess()) {
                    getView()?.showBoarderInfo(data)
                } else {
                    getView()?.onError(data?.message ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun deleteTraveler(passengerId: Int, position: Int) {
        // position only travels through so the view can drop that row once the server confirms the
        // removal.
        requestWithOptions(getModel()?.removeBoarder(passengerId), resultObserver { getView()?.onBoarderRemoved(position) })
    }

    /** Adds the traveller, or updates it when the map holds a passengerId. */
    fun saveTraveler(params: HashMap<String, Any>) {
        // userId is written into the caller's own map, so the caller sees it added.
        params["userId"] = PreferenceManager.getInstance().getValue("USER_ID", 0) as Int
        // Only the key's presence counts: a map holding passengerId 7 goes to updateBoarder, one
        // without the key goes to addBoarder.
        val source = if (params.containsKey("passengerId")) getModel()?.updateBoarder(params) else getModel()?.addBoarder(params)
        requestWithOptions(source, resultObserver { getView()?.onBoarderSaved() })
    }

    /**
     * Builds a fresh observer for each call; the callback runs only when the ResultData reports
     * success.
     */
    private fun resultObserver(onSuccess: () -> Unit) = object : BaseObserver<ResultData?>() {
        override fun onNext(data: ResultData?) {
            super.onNext(data)
            if (data != null && data.isSuccess()) onSuccess() else getView()?.onError(data?.message ?: "网络错误")
        }

        override fun onError(e: Throwable?) {
            super.onError(e)
            getView()?.onError(e?.message ?: "网络错误")
        }
    }
}
