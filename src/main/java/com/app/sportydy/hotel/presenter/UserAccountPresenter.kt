/*
 * Reads the stored user id and asks UserAccountModel for that user's account, then passes the
 * result or an error message to UserAccountView.
 */
package com.app.sportydy.hotel.presenter

import com.app.sportydy.function.ticket.bean.UserAccountData
import com.app.sportydy.hotel.model.UserAccountModel
import com.app.sportydy.hotel.view.UserAccountView
import com.app.sportydy.utils.PreferenceManager
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class UserAccountPresenter : BasePresenter<UserAccountModel, UserAccountView>() {

    fun queryUserAccount(){
        // The value is read under the key USER_ID with 0 passed as the default, and is then cast
        // to Int.
        var id = PreferenceManager.getInstance().getValue("USER_ID", 0) as Int
        requestWithOptions(getModel()?.requestUserAccount(id), object : BaseObserver<UserAccountData?>() {
            // Unlike the other observers here, this onNext does not call super.onNext before
            // checking the payload.
            override fun onNext(data: UserAccountData?) {
                if (data != null) {
                    if (data.isSuccess()) {
                        getView()?.showUserAccount(data)
                    } else {
                        getView()?.onError(data.message )
                    }
                } else {
                    getView()?.onError("网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // The text is e.toString(), so it includes the exception class name, and it
                // becomes "null" when e is null.
                getView()?.onError(e.toString())
            }
        })
    }
}
