/*
 * Shows a product header: an auto-playing image banner above the product name. The banner area's
 * height follows the aspect ratio of whichever image is on screen. One BannerImageClickableAdapter
 * is created per delegate and attached to each holder in onCreateViewHolder, together with a click
 * listener that opens a full-screen preview of every banner image. onBindViewHolder loads the
 * item's urls into that shared adapter, works out a pixel height for each image and updates the
 * height as pages change.
 */
package com.app.sportydy.function.shopping.adapter.delegate

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.app.sportydy.R
import com.app.sportydy.base.ImageEngineProvider
import com.app.sportydy.custom.view.banner.Banner
import com.app.sportydy.custom.view.banner.BannerImageClickableAdapter
import com.app.sportydy.function.shopping.bean.MatchHeadData
import com.app.sportydy.utils.DisplayUtils
import com.app.sportydy.utils.ImageLoadUtils
import com.drakeet.multitype.ItemViewDelegate
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

class MatchBannerDelegate : ItemViewDelegate<MatchHeadData, MatchBannerDelegate.ViewHolder>() {

    /**
     * Shared by every ViewHolder this delegate creates, so each bind replaces the images shown by
     * all banners that use it.
     */
    private val bannerAdapter = BannerImageClickableAdapter()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var banner : Banner = itemView.findViewById(R.id.banner)
        var nameView : TextView = itemView.findViewById(R.id.tv_good_name)
        var baseLayout : RelativeLayout = itemView.findViewById(R.id.base_layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MatchHeadData) {
        bannerAdapter.setList(item.url)

        holder.nameView.text = item.matchName

        // Each height is screen width × h / w, so the image fills the full width. For example, a
        // 1080px screen and a 750×500 image give 720px. Both h and w must be non-null, because
        // `!!` throws otherwise.
        val heights : MutableList<Int> = arrayListOf()
        item.beans.forEach {
            heights.add((DisplayUtils.getScreenWidth() * (it.h!!.toFloat() / it.w!!)).toInt())
        }

        val lp = holder.baseLayout.layoutParams
        // Starts at the first image's height. This needs beans to be non-empty, or indexing
        // throws.
        lp.height = heights[0]
        holder.baseLayout.layoutParams = lp

        // Resize the banner area to the height of the selected image
        holder.banner.setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
            // The page position indexes heights directly, so beans must line up with item.url and
            // have at least as many entries as there are pages.
            override fun onPageSelected(position: Int) {
                val params = holder.baseLayout.layoutParams
                params.height = heights[position]
                holder.baseLayout.layoutParams = params
            }
        })
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = View.inflate(context, R.layout.item_banner_detail, null)
        val holder = ViewHolder(view)
        holder.banner
                .setAutoPlay(true)
                .setOrientation(0)
                .setPagerScrollDuration(1000)

        ImageLoadUtils.setupBanner(holder.banner)
        holder.banner.setAdapter(bannerAdapter)

        // Builds a preview list from the adapter's current data, using each entry's toString() as
        // the path. The preview opens at the page the banner is showing now.
        bannerAdapter.setOnItemClickListener{ adapter, v, position ->
            val localMedias: ArrayList<LocalMedia> = ArrayList()
            for (data in adapter.data) {
                val localMedia = LocalMedia()
                localMedia.path = data.toString()
                localMedias.add(localMedia)
            }
            PictureSelector.create(v.context as Activity)
                    .themeStyle(R.style.picture_default_style)
                    .isNotPreviewDownload(false)
                    .imageEngine(ImageEngineProvider.imageEngine())
                    .openExternalPreview(holder.banner.currentPager, localMedias)
        }

        return holder
    }
}
