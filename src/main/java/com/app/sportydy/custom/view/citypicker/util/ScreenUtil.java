package com.app.sportydy.custom.view.citypicker.util;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Screen measures of the pickers.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /**
     * The status bar height in pixels, 0 when unknown.
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity != null ? activity.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
