/*
 * Runs the app version check for the main screen through the AppVersionRequest model.
 */
package com.app.sportydy.network.presenter

import android.content.Context
import com.app.sportydy.function.home.bean.VersionCheckData
import com.app.sportydy.network.contract.MainView
import com.app.sportydy.network.request.AppVersionRequest
import com.hammera.common.baseRx.BaseObserver
import com.hammera.common.baseUI.BasePresenter

class MainPresenter : BasePresenter<AppVersionRequest, MainView>() {

    override fun attachView(view: MainView?, context: Context?) {
        // The base attach runs first, so the view is attached before it starts the check and
        // getView returns it when the answer arrives.
        super.attachView(view, context)
        view?.checkAppVersion()
    }

    fun checkVersion(versionNo: String) {
        requestWithOptions(getModel()?.checkVersion(versionNo), object : BaseObserver<VersionCheckData?>() {
            override fun onNext(data: VersionCheckData?) {
                // A success needs errno 0 and a non-null data field; anything else goes to
                // onError.
                if (data != null && data.errno == 0 && data.data != null) getView()?.onVersionChecked(data)
                else getView()?.onError(data?.errmsg ?: "网络错误")
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                getView()?.onError(e?.message ?: "网络错误")
            }
        })
    }
}
