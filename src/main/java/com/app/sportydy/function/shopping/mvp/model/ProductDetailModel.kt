package com.app.sportydy.function.shopping.mvp.model

import com.app.sportydy.api.SportyDyApi
import com.app.sportydy.function.shopping.bean.AddCartParams
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.SimpleResponce
import com.hammera.common.baseUI.BaseModel
import io.reactivex.Observable

/**
 * The product detail model shared by the product, golf and travel detail screens.
 */
class ProductDetailModel : BaseModel<SportyDyApi>() {

    fun getProductDetail(id: String?): Observable<ProductDetailBean>? = getService()?.getProductDetail(id)

    fun addToCart(params: AddCartParams): Observable<SimpleResponce>? = getService()?.addToCart(params)

    fun fastAddToCart(params: AddCartParams): Observable<SimpleResponce>? = getService()?.fastAddToCart(params)

    companion object {
        /** The cart entry for the chosen product, count and booking date of a detail. */
        fun cartParams(detail: ProductDetailBean): AddCartParams = AddCartParams().apply {
            val product = detail.data?.productChoosed
            productId = product?.id.toString()
            goodsId = product?.goodsId.toString()
            number = detail.data?.number ?: "1"
            scheduledDate = detail.scheduledDate?.takeIf { it.isNotEmpty() }
        }
    }
}
