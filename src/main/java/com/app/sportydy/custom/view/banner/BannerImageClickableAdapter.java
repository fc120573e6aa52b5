/*
 * Binds each image address of the list into the layout's image view with Glide, showing a
 * placeholder colour until the image loads.
 */
package com.app.sportydy.custom.view.banner;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.sportydy.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Banner pages of image addresses; the host handles taps through setOnItemClickListener.
 */
public class BannerImageClickableAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BannerImageClickableAdapter() {
        super(R.layout.view_banner_clickable_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        ImageView image = holder.getView(R.id.image);
        // Loading into the view replaces any earlier load for it, so a recycled holder shows the
        // new address.
        Glide.with(image).load(item).placeholder(R.color.image_placeholder).into(image);
    }
}
