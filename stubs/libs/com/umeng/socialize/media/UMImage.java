// Stand-in for Umeng share's UMImage (com.umeng.socialize, not served; the share service needs WeChat and
// Umeng's servers): the image of a share, a resource of the app or a web address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;
    private final String imageUrl;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.imageUrl = null;
    }

    public UMImage(Context context, String imageUrl) {
        this.resId = 0;
        this.imageUrl = imageUrl;
    }

    public int getResId() {
        return resId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
