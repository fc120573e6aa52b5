/*
 * Renders a product's detail as a list of blocks, each either an image or HTML text, chosen by the
 * item's type. Images are sized to the screen width, which is read on the first bind and cached in
 * imageWidth. Image height follows the item's w and h when both are positive, and otherwise equals
 * the width. The other view of each row is hidden, so recycled rows can switch between the two
 * kinds.
 */
package com.app.sportydy.function.shopping.adapter

import android.view.View
import android.widget.ImageView
import com.app.sportydy.R
import com.app.sportydy.function.shopping.bean.AndroidDetail
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.sufficientlysecure.htmltextview.HtmlTextView

class ProductDetailAdapter : BaseQuickAdapter<AndroidDetail, BaseViewHolder>(R.layout.item_product_detail) {
    private var imageWidth: Int = 0  //图片宽度
    override fun convert(holder: BaseViewHolder, item: AndroidDetail) {
        if (imageWidth == 0) {
            imageWidth = DisplayUtils.getScreenWidth()
        }
        // Only the exact type "IMG" is treated as an image. Any other type, including null, is
        // shown as HTML text.
        if (item.type == "IMG") {
            val imageView = holder.getView<ImageView>(R.id.image)
            imageView.visibility = View.VISIBLE
            holder.getView<HtmlTextView>(R.id.text).visibility = View.GONE
            holder.getView<HtmlTextView>(R.id.text).setHtml(item.value)
            //根据后台数据渲染image
            val params = imageView.layoutParams
            // Full screen width, height scaled to keep the aspect ratio: w=750, h=1000 on a 1080
            // screen gives scale≈1.333 and height 1440.
            if (item.h > 0 && item.w > 0) {
                val scale = item.h.toFloat() / item.w
                params.width = imageWidth
                params.height = ((imageWidth * scale).toInt())
                imageView.layoutParams = params
                ImageLoadUtils.loadImage(imageView,item.value,R.color.placeholder_gray,imageWidth,(imageWidth * scale).toInt())
            } else {
                params.width = imageWidth
                params.height = imageWidth
                imageView.layoutParams = params
                ImageLoadUtils.loadImage(imageView,item.value,R.color.placeholder_gray,imageWidth,imageWidth)
            }
        } else {
            holder.getView<ImageView>(R.id.image).visibility = View.GONE
            holder.getView<HtmlTextView>(R.id.text).visibility = View.VISIBLE
            holder.getView<HtmlTextView>(R.id.text).setHtml(item.value)
        }
    }
}
