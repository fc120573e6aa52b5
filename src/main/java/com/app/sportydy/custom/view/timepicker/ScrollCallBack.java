package com.app.sportydy.custom.view.timepicker;

/**
 * Told the month page the calendar came to rest on.
 */
public interface ScrollCallBack {
    void scrollToPosition(int position);
}
