package com.app.sportydy.custom.view.timepicker;

/**
 * Month title view hook of the calendar builder.
 */
public interface MonthTitleViewCallBack {
}
