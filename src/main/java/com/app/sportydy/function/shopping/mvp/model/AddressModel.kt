/*
 * Asks the API for one user's address list; null comes back when no service is available.
 */
package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.bean.AddressResponce
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

class AddressModel : BaseModel<SportyDyApi>() {
    fun getAddressList(userId: String): Observable<AddressResponce>? = getService()?.getAddressList(userId)
}
