package com.app.sportydy.custom.view.timepicker;

import android.app.Activity;

import java.util.Calendar;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The hotel stay picker: a TimePicker for a range of days from today over the next 180 days, the first
 * marked "入住" (check-in) and the last "离店" (check-out). One per activity.
 */
public class DefaultRangeTimePick extends TimePicker {
    private static final Map<Activity, DefaultRangeTimePick> PICKERS = new WeakHashMap<>();
    static final int DAYS = 180;

    private DefaultRangeTimePick(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        Calendar last = (Calendar) today.clone();
        last.add(Calendar.DAY_OF_MONTH, DAYS - 1);
        setDateRange(today.getTime(), last.getTime());
        selectionMode = SelectionMode.RANGE;
        firstSelectDayText = "入住";
        lastSelectDayText = "离店";
        animation = true;
    }

    public static DefaultRangeTimePick from(Activity activity) {
        DefaultRangeTimePick picker = PICKERS.get(activity);
        if (picker == null) {
            picker = new DefaultRangeTimePick(activity);
            PICKERS.put(activity, picker);
        }
        return picker;
    }
}
