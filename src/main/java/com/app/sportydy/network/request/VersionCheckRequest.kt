/*
 * Forwards the version string to checkVersion and returns a nullable Observable, exactly as
 * AppVersionRequest does.
 */
package com.app.sportydy.network.request

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.home.bean.VersionCheckData
import io.reactivex.Observable
import com.hammera.common.baseUI.BaseModel

class VersionCheckRequest:BaseModel<SportyDyApi>() {
    fun checkVersion(versionNo:String): Observable<VersionCheckData>? = getService()?.checkVersion(versionNo)
}
