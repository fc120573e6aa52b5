/*
 * Writes debug log lines; a null message is logged as the text "null".
 */
package com.app.sportydy.custom.download.utils;

import android.util.Log;

/** The app's debug log. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
