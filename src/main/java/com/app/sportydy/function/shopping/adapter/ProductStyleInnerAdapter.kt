/*
 * Shows the values of one specification as checkboxes that act as a single choice: checking one
 * clears the others in this list. After each change the spec selector and the detail bean are
 * told. initModel picks the selector type from selectMode. Without a bean, or without its data, no
 * selector is made, and only the bean's notifyChanged runs when a bean exists.
 */
package com.app.sportydy.function.shopping.adapter

import android.widget.CheckBox
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.ProductDetailBean
import com.app.sportydy.function.shopping.bean.ProductDetailResponce
import com.app.sportydy.function.shopping.mvp.model.MemberProductSpecSelector
import com.app.sportydy.function.shopping.mvp.model.ProductSpecSelector
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProductStyleInnerAdapter : BaseQuickAdapter<ProductDetailResponce.DetailData.Specification.Value, BaseViewHolder>(R.layout.item_product_style_inner) {
    private var model: ProductSpecSelector? = null
    private var detailBean: ProductDetailBean? = null

    override fun convert(holder: BaseViewHolder, item: ProductDetailResponce.DetailData.Specification.Value) {
        holder.getView<CheckBox>(R.id.text).isEnabled = item.canChoose
        holder.getView<CheckBox>(R.id.text).text = item.value
        // The previous bind's listener is removed first, so assigning isChecked does not fire it
        // for the previous item.
        holder.getView<CheckBox>(R.id.text).setOnCheckedChangeListener(null)
        // The state is compared first, so a box that already matches is left untouched.
        if (holder.getView<CheckBox>(R.id.text).isChecked != item.choosed)
            holder.getView<CheckBox>(R.id.text).isChecked = item.choosed
        // Values that cannot be chosen stay visible but disabled, with the bg_f0 shape instead of
        // the white one.
        if (item.canChoose) {
            holder.getView<CheckBox>(R.id.text).background = context.resources.getDrawable(R.drawable.shape_white)
        } else {
            holder.getView<CheckBox>(R.id.text).background = context.resources.getDrawable(R.drawable.shape_bg_f0)
        }


        holder.getView<CheckBox>(R.id.text).setOnCheckedChangeListener { _, isChecked ->
            item.choosed = isChecked
            // Unchecking clears only this value, so a specification can end with no value chosen.
            if(isChecked){
                for (other in data){
                    if(other.id != item.id){
                        other.choosed = false
                    }
                }
            }
            model?.onSpecChanged()
            detailBean?.notifyChanged()
        }

    }

    fun setTitle(title: String) {
    }

    fun initModel(productDetailBean: ProductDetailBean?, selectMode: Boolean) {
        detailBean = productDetailBean
        model = productDetailBean?.data?.let {
            if (selectMode) {
                MemberProductSpecSelector(it)
            } else {
                ProductSpecSelector(it)
            }
        }
        model?.initSpecState()
    }
}
