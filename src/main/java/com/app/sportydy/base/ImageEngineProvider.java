/*
 * Implements PictureSelector's image engine with Glide, as one shared instance returned by
 * imageEngine(). Each load method hands the URL to Glide for the given ImageView.
 */
package com.app.sportydy.base;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/** PictureSelector's image engine: Glide. */
public final class ImageEngineProvider implements ImageEngine {
    private static final ImageEngineProvider ENGINE = new ImageEngineProvider();

    private ImageEngineProvider() {
    }

    public static ImageEngine imageEngine() {
        return ENGINE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The long-image view is not used. The picture goes into the plain ImageView, and the
        // callback's loading indicator is hidden right away rather than when Glide finishes.
        Glide.with(context).load(url).into(imageView);
        if (callback != null) callback.onHideLoading();
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder and grid thumbnails are center-cropped to fill their cells.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
