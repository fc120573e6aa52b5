package com.app.sportydy.custom.view.timepicker;

import java.util.Date;

/**
 * Month titles of the calendar pages.
 */
public class MonthTitleDecoration {
    /**
     * The first day of the month shown at a position.
     */
    public interface MonthDateCallback {
        Date getMonthDate(int position);
    }
}
