/*
 * Opens the brand page for a product when its brand view is tapped, passing the product's brand id
 * as the brandId extra.
 */
package com.app.sportydy.function.home.adapter

import android.text.TextUtils
import android.view.View
import com.app.sportydy.function.home.bean.ProductDataBean
import com.app.sportydy.function.shopping.activity.ShopBrandActivity
import com.app.sportydy.utils.IntentUtils

//商品品牌点击事件
internal class BrandClickListener(private val bean: ProductDataBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null or empty brand id makes the tap do nothing.
        if (!TextUtils.isEmpty(bean.brandId)){
            val intent = IntentUtils.createBuilder(v.context,ShopBrandActivity::class.java)
            intent.putExtra("brandId",bean.brandId)
            intent.start()
        }
    }
}
