/*
 * Shows one block of a product's rich description, either an image or an HTML text fragment,
 * chosen by the item's type. Images are scaled to a fixed width taken from the screen, keep their
 * aspect ratio, and open a full-screen preview when tapped. After the content is set, showType
 * picks the background and vertical padding, so consecutive blocks can join into one card. The
 * image width is computed on the first bind and stored in the delegate, so every later bind reuses
 * it.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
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

class MatchDetailDelegate : ItemViewDelegate<AndroidDetail, MatchDetailDelegate.ViewHolder>() {

    /**
     * Pixel width for every image block. It stays 0 until the first bind sets it and is not
     * recomputed afterwards.
     */
    private var imageWidth = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView : ImageView = itemView.findViewById(R.id.image)
        var textView : HtmlTextView = itemView.findViewById(R.id.text)
        var baseLayout : RelativeLayout = itemView.findViewById(R.id.base_layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AndroidDetail) {
        // Screen width minus 56dp of horizontal margins. For example, if the screen is 1080px and
        // dpToPx(56F) returns 168, imageWidth is 912.
        if (imageWidth == 0) {
            imageWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(56F)
        }
        // Only the exact string "IMG" selects the image branch. Every other type value is rendered
        // as HTML text.
        if (item.type.equals("IMG")) {
            holder.imageView.visibility = View.VISIBLE
            holder.textView.visibility = View.GONE
            val lp = holder.imageView.layoutParams
            // With both sizes positive, the height keeps the aspect ratio. For example, w=600,
            // h=400 gives scale 0.667, so with imageWidth 912 the view is 912×608. The loader is
            // asked for the same size so the bitmap matches the view.
            if (item.h > 0 && item.w > 0) {
                val scale = item.h.toFloat() / item.w
                lp.height = (imageWidth * scale).toInt()
                lp.width = imageWidth
                holder.imageView.layoutParams = lp
                ImageLoadUtils.loadImage(holder.imageView, item.value, R.color.placeholder_gray
                        ,imageWidth, (imageWidth * scale).toInt())
            } else {
                lp?.height = imageWidth
                lp.width = imageWidth
                holder.imageView.layoutParams = lp
                ImageLoadUtils.loadImage(holder.imageView, item.value, R.color.placeholder_gray
                        , imageWidth, imageWidth)
            }

            // Set again on every bind, so a recycled view previews the image of the item it now
            // shows. The preview holds just this one image, opened at index 0.
            holder.imageView.setOnClickListener {
                val localMedias: ArrayList<LocalMedia> = ArrayList()
                val localMedia = LocalMedia()
                localMedia.path = item.value
                localMedias.add(localMedia)
                PictureSelector.create(holder.imageView.context as Activity)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(false)
                        .imageEngine(ImageEngineProvider.imageEngine())
                        .openExternalPreview(0, localMedias)
            }
        } else {
            // Hides the image so a recycled row that last showed an image only shows text.
            holder.imageView.visibility = View.GONE
            holder.textView.visibility = View.VISIBLE
            holder.textView.setHtml(item.value)

        }

        // Left and right padding are 13dp throughout. Case 0 uses the two-corner drawable with
        // 10dp top and 0 bottom. Case 1 uses the bottom-corner drawable with 0 top and 10dp
        // bottom. Case 2 uses white with no vertical padding, so stacked middle blocks sit flush.
        // Case 3 uses the all-corner drawable with 10dp top and bottom. Any other value keeps the
        // previous styling.
        when(item.showType) {
            0 -> {
                holder.baseLayout.setBackgroundResource(R.drawable.bg_detail_two_corner)
                holder.baseLayout.setPadding(DisplayUtils.dpToPx(13F), DisplayUtils.dpToPx(10F), DisplayUtils.dpToPx(13F), DisplayUtils.dpToPx(0F))
            }
            1 -> {
                holder.baseLayout.setBackgroundResource(R.drawable.bg_detail_bottom_corner)
                holder.baseLayout.setPadding(
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(0F),
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(10F)
                )
            }
            2 -> {
                holder.baseLayout.setBackgroundColor(holder.baseLayout.resources.getColor(R.color.color_ffffff))
                holder.baseLayout.setPadding(
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(0F),
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(0F)
                )
            }
            3 -> {
                holder.baseLayout.setBackgroundResource(R.drawable.bg_detail_all_corner)
                holder.baseLayout.setPadding(
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(10F),
                        DisplayUtils.dpToPx(13F),
                        DisplayUtils.dpToPx(10F)
                )
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // The view is inflated without a parent, and onBindViewHolder then sizes the image view
        // through its own layoutParams.
        val view = View.inflate(context, R.layout.item_detail_android, null)
        return ViewHolder(view)
    }

}
