/*
 * Screen contract that receives a loaded address list from AddressPresenter.
 */
package com.app.sportydy.function.shopping.mvp.view

import com.app.sportydy.function.shopping.bean.AddressResponce
import com.hammera.common.baseUI.BaseView

interface AddressView : BaseView {
    fun showAddressList(t: AddressResponce)
}
