/*
 * Renders one block of a product's detail body, either an image or an HTML text block, chosen by
 * the item's type. Images are sized to the screen width, with the height taken from the item's own
 * aspect ratio, or made square when no size is given. Tapping an image opens a full-screen preview
 * through PictureSelector. The screen width is read on the first bind and kept in a field for
 * later binds.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.sportydy.R
import com.app.sportydy.base.ImageEngineProvider
import com.app.sportydy.function.shopping.bean.AndroidDetail
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.drakeet.multitype.ItemViewDelegate
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * 商品详情
 */
class GoodDetailDelegate : ItemViewDelegate<AndroidDetail, GoodDetailDelegate.ViewHolder>() {

    /**
     * Zero means the width has not been read yet; the first bind fills it in and every later bind
     * on this delegate reuses it.
     */
    private var screenWidth: Int=0

    override fun onBindViewHolder(holder: ViewHolder, item: AndroidDetail) {

        if (screenWidth==0)
            screenWidth= DisplayUtils.getScreenWidth()

        // Only the exact string "IMG" selects the image branch; every other type is shown as HTML
        // text.
        if (item.type.equals("IMG")) {
            // Both visibilities are set in each branch because a recycled holder may still be
            // showing the other view from a previous item.
            holder.image.visibility = View.VISIBLE
            holder.text.visibility = View.GONE

            //屏幕宽度
            val layoutParams = holder.image.layoutParams
            // Example: h=600 and w=400 give scale 1.5, so on a 1080-pixel-wide screen both the
            // view and the requested image are 1080 by 1620.
            if (item.h>0&&item.w>0){
                val scale: Float = item.h.toFloat() / item.w.toFloat()
                layoutParams.height = (screenWidth * scale).toInt()
                layoutParams.width = screenWidth
                holder.image.layoutParams = layoutParams
                ImageLoadUtils.loadImage(
                    holder.image,
                    item.value,
                    R.color.placeholder_gray,
                    screenWidth,
                    (screenWidth * scale).toInt()
                )
            }else{
                // With no usable width and height, the image falls back to a square as wide as the
                // screen.
                layoutParams?.height = screenWidth
                layoutParams.width = screenWidth
                holder.image.layoutParams = layoutParams
                ImageLoadUtils.loadImage(
                    holder.image,
                    item.value,
                    R.color.placeholder_gray,
                    screenWidth,
                    screenWidth
                )
            }

            holder.image.setOnClickListener {

                val localMedias = ArrayList<LocalMedia>()
                val localMedia = LocalMedia()
                localMedia.setPath(item.value)
                localMedias.add(localMedia)
                // The context is cast to Activity, so the holder's view must live in an Activity.
                // The preview list holds only this one image, which is opened at index 0.
                PictureSelector.create(holder.image.context as Activity)
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(false)
                    .imageEngine(ImageEngineProvider.imageEngine())
                    .openExternalPreview(0,localMedias)

            }
        }else{
            holder.image.visibility = View.GONE
            holder.text.visibility = View.VISIBLE
            holder.text.setHtml(item.value)
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.layout_good_item, null)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView =itemView.findViewById(R.id.image)
        val text: HtmlTextView =itemView.findViewById(R.id.text)
    }

}
