package com.app.sportydy.utils.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Sends a share. WeChat's share service is out of reach, so the link goes out through the system share
 * sheet, titled with the platform the user picked.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    /** A goods page link with its description (the thumbnail is the share service's part). */
    public static void shareWithImage(Activity activity, ShareParams params) {
        send(activity, params, join(params.title, params.description, params.url));
    }

    /** A poster page link. */
    public static void sharePoster(Activity activity, ShareParams params) {
        send(activity, params, join(params.title, params.url));
    }

    private static void send(Activity activity, ShareParams params, String text) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, text);
        String target = params.platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "分享到朋友圈" : "分享给微信好友";
        activity.startActivity(Intent.createChooser(send, target));
    }

    private static String join(String... parts) {
        StringBuilder out = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.isEmpty()) continue;
            if (out.length() > 0) out.append('\n');
            out.append(p);
        }
        return out.toString();
    }
}
