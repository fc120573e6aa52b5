/*
 * Opens a product's detail screen on tap, giving the intent helper the product's detail type and
 * its goods id as a string.
 */
package com.app.sportydy.function.home.adapter

import android.view.View
import com.app.sportydy.function.home.bean.ProductDataBean
import com.app.sportydy.utils.IntentUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//商品详情点击事件
internal class GoodDetailClickListener(private val holder: BaseViewHolder, private val bean: ProductDataBean) : View.OnClickListener {
  override fun onClick(v: View) {
      // The context comes from the row's item view rather than from the clicked view.
      IntentUtils.startGoodsDetail(holder.itemView.context,bean.detailType,bean.goodsId.toString())
  }
}
