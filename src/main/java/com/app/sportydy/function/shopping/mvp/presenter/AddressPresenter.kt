/*
 * Loads the address list of the stored user and hands either the list or an error text to
 * AddressView.
 */
package com.app.sportydy.function.shopping.mvp.presenter

import com.app.sportydy.function.shopping.bean.AddressResponce
import com.app.sportydy.function.shopping.mvp.model.AddressModel
import com.app.sportydy.function.shopping.mvp.view.AddressView
import com.app.sportydy.utils.PreferenceManager
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class AddressPresenter : BasePresenter<AddressModel, AddressView>() {

    fun getAddressList() {
        // USER_ID from preferences, 0 when absent, sent as a string.
        val userId = PreferenceManager.getInstance().getValue("USER_ID", 0).toString()
        requestWithOptions(getModel()?.getAddressList(userId), object : BaseObserver<AddressResponce?>() {
            override fun onNext(data: AddressResponce?) {
                super.onNext(data)
                // Only errno 0 counts as success. A null body or any other errno shows errmsg,
                // falling back to 网络错误 when errmsg is null.
                if (data != null && data.errno == 0) {
                    getView()?.showAddressList(data)
                } else {
                    getView()?.onError(data?.errmsg ?: "网络错误")
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
