package com.app.sportydy.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.app.sportydy.api.AppConfig
import com.app.sportydy.custom.view.banner.Banner
import com.app.sportydy.custom.view.banner.IndicatorView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import java.io.File

/**
 * Image loading through Glide. Image addresses may come as the JSON the server keeps in picUrl
 * ({"url": ...} or a list of those) and as paths relative to the API root; getImageUrl makes a full URL.
 */
object ImageLoadUtils {

    /** Loads url into imageView, showing placeDrawable until (and if) it loads; sized when both sizes are > 0. */
    @JvmStatic
    fun loadImage(imageView: ImageView?, url: String?, placeDrawable: Int = 0, placeWidth: Int = 0, placeHeight: Int = 0) {
        if (imageView == null) return
        var request = Glide.with(imageView).load(getImageUrl(url))
        if (placeDrawable != 0) request = request.placeholder(placeDrawable).error(placeDrawable)
        if (placeWidth > 0 && placeHeight > 0) request = request.override(placeWidth, placeHeight)
        request.into(imageView)
    }

    /** The request for url, for the caller to finish (apply options, into). */
    @JvmStatic
    fun load(manager: RequestManager, url: String?): RequestBuilder<Drawable> = manager.load(getImageUrl(url))

    /**
     * The image URL in picUrl: the "url" of its JSON (or of the first entry of a JSON list); a path
     * relative to the API root is made absolute, while URLs with a scheme and local files stay.
     */
    @JvmStatic
    fun getImageUrl(picUrl: String?): String? {
        var url = picUrl?.trim() ?: return null
        try {
            if (url.startsWith("{")) url = JSON.parseObject(url).getString("url") ?: ""
            else if (url.startsWith("[")) url = JSON.parseArray(url).getJSONObject(0)?.getString("url") ?: ""
        } catch (e: RuntimeException) {
            return picUrl
        }
        if (url.isEmpty() || url.contains(":") || File(url).exists()) return url
        return AppConfig.HTTPS_ADDRESS_SPORT + url.removePrefix("/")
    }

    /** The first whole number in text, or null if it has none. */
    @JvmStatic
    fun extractNumber(text: String): String? = Regex("\\d+").find(text)?.value

    /** Gives an image banner its page dots: small grey dots, the current one wide and white, bottom centre. */
    @JvmStatic
    fun setupBanner(banner: Banner) {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.bottomMargin = DisplayUtils.dpToPx(8f)
        banner.setIndicator(
            IndicatorView(banner.context)
                .setIndicatorRatio(1f)
                .setIndicatorRadius(2f)
                .setIndicatorSelectedRatio(3f)
                .setIndicatorSelectedRadius(2f)
                .setIndicatorSpacing(3f)
                .setIndicatorStyle(1)
                .setIndicatorColor(Color.GRAY)
                .setIndicatorSelectorColor(Color.WHITE)
                .setParams(params)
        )
    }
}
