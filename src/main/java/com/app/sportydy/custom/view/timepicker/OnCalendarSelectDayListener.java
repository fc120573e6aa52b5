package com.app.sportydy.custom.view.timepicker;

import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay;

/**
 * Told after every day click with the selection as it now stands.
 */
public interface OnCalendarSelectDayListener<T> {
    void onCalendarSelectDay(CalendarSelectDay<T> calendarSelectDay);
}
