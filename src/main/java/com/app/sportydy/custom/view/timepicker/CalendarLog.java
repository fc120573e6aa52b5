/*
 * Writes calendar debug messages to logcat under one fixed tag.
 */
package com.app.sportydy.custom.view.timepicker;

import android.util.Log;

final class CalendarLog {
    private static final String TAG = "CalendarView";

    private CalendarLog() {
    }

    static void d(String msg) {
        Log.d(TAG, msg);
    }
}
