package com.app.sportydy.network.contract

import com.app.sportydy.function.home.bean.VersionCheckData
import com.hammera.common.baseUI.BaseView

interface MainView : BaseView {
    fun onVersionChecked(versionCheckData: VersionCheckData)

    /** Starts the version check; MainPresenter calls it once it is attached to the screen. */
    fun checkAppVersion()
}
