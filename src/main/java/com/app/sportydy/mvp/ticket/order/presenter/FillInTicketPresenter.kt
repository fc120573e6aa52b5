/*
 * Backs the flight order form: it loads the passengers and the insurance choices, then creates the
 * order from the filled-in request. Responses succeed by isSuccess(). Passenger and order failures
 * reach onError with the response message or the exception message, falling back to a fixed
 * network-error text. Insurance is handled differently, so the form can go on without it.
 */
package com.app.sportydy.mvp.ticket.order.presenter

import com.app.sportydy.function.ticket.bean.BoarderInfoData
import com.app.sportydy.function.ticket.bean.CreateOrderData
import com.app.sportydy.function.ticket.bean.InsuranceData
import com.app.sportydy.function.ticket.bean.request.CreateTicketRequest
import com.app.sportydy.mvp.ticket.order.model.TicketOrderModel
import com.app.sportydy.mvp.ticket.order.view.FillInTicketView
import com.app.sportydy.utils.PreferenceManager
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class FillInTicketPresenter : BasePresenter<TicketOrderModel, FillInTicketView>() {

    /** The signed-in user's passengers. */
    fun loadBoarderList() {
        // Read from preferences with a default of 0; the cast needs the stored value to be an Int.
        val userId = PreferenceManager.getInstance().getValue("USER_ID", 0) as Int
        requestWithOptions(getModel()?.getBoarderList(userId), object : BaseObserver<BoarderInfoData?>() {
            override fun onNext(data: BoarderInfoData?) {
                if (data != null && data.isSuccess()) getView()?.onBoarderLoaded(data)
                else getView()?.onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }

    fun loadInsuranceList() {
        requestWithOptions(getModel()?.getInsuranceList(), object : BaseObserver<InsuranceData?>() {
            override fun onNext(data: InsuranceData?) {
                // A failed response gives null rather than an error, so the view gets a single
                // callback for both outcomes.
                getView()?.onInsuranceLoaded(if (data != null && data.isSuccess()) data else null)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A failed request also ends in null, and no error text is shown.
                getView()?.onInsuranceLoaded(null)
            }
        })
    }

    fun createOrder(request: CreateTicketRequest) {
        requestWithOptions(getModel()?.createOrder(request), object : BaseObserver<CreateOrderData?>() {
            override fun onNext(data: CreateOrderData?) {
                if (data != null && data.isSuccess()) getView()?.onOrderCreated(data)
                else getView()?.onError(data?.message ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
