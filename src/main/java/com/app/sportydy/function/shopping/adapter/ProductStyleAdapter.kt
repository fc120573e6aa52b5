/*
 * Lists a product's specifications, each with a title and a wrapping grid of its values handled by
 * a nested ProductStyleInnerAdapter. Every bind builds a new flexbox layout manager and inner
 * adapter and fills it with the specification's values. It then hands the inner adapter the shared
 * ProductDetailBean and the current selectMode.
 */
package com.app.sportydy.function.shopping.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class ProductStyleAdapter (private var detailBean : ProductDetailBean): BaseQuickAdapter<ProductDetailResponce.DetailData.Specification, BaseViewHolder>(R.layout.item_product_style) {
    /**
     * This is read only at bind time, so setSelectMode affects rows bound after the call. Rows
     * already shown keep their selector type until they are rebound.
     */
    private var selectMode = false
    override fun convert(
        holder: BaseViewHolder,
        item: ProductDetailResponce.DetailData.Specification
    ) {
        holder.getView<TextView>(R.id.title).text = item.name
        val innerList = holder.getView<RecyclerView>(R.id.inner_recycler)
        val layoutManager = FlexboxLayoutManager(context)
        //方向 主轴为水平方向，起点在左端。
        layoutManager.flexDirection = FlexDirection.ROW
        //是否换行 按正常方向换行
        layoutManager.flexWrap = FlexWrap.WRAP
        //交叉轴的起点对齐。
        layoutManager.alignItems = AlignItems.FLEX_START
        innerList.layoutManager = layoutManager
        val adapter = ProductStyleInnerAdapter()
        innerList.adapter = adapter
        adapter.setNewInstance(item.valueList)
        // Each row gets its own selector from initModel, and all of them are built on the same
        // detail bean.
        adapter.initModel(detailBean, selectMode)
        adapter.setTitle(item.name ?: "")
    }

    fun setSelectMode(select: Boolean) {
        selectMode = select
    }
}
