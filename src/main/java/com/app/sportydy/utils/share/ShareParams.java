package com.app.sportydy.utils.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** What a share sends: a titled link with a description and a thumbnail, to one platform. */
public class ShareParams {
    public String title;
    public String description;
    public String url;
    public SHARE_MEDIA platform;
    private UMImage image;

    public void setImage(UMImage image) {
        this.image = image;
    }

    public UMImage getImage() {
        return image;
    }
}
