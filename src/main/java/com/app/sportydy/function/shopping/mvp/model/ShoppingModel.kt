package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.hammera.common.baseUI.BaseModel

/**
 * Model of the cart, order confirmation, region, address and pay-password screens: they call the
 * shop endpoints of SportyDyApi directly.
 */
class ShoppingModel : BaseModel<SportyDyApi>()
