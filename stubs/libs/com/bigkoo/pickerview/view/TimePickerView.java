// Stand-in for Android-PickerView's TimePickerView (library not served): one column per shown field
// (year, month, day, hour, minute, second), kept inside the range; the confirm button reports the date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] IDS = {com.app.sportydy.R.id.year, com.app.sportydy.R.id.month, com.app.sportydy.R.id.day,
            com.app.sportydy.R.id.hour, com.app.sportydy.R.id.min, com.app.sportydy.R.id.second};
    private final OnTimeSelectListener listener;
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;
    private final PickerColumn[] pickers = new PickerColumn[FIELDS.length];
    private final int[] mins = new int[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar start, Calendar end, int itemsVisibleCount, float lineSpacingMultiplier) {
        super(context);
        this.listener = listener;
        this.start = start;
        this.end = end;
        if (date != null) current.setTimeInMillis(date.getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && i < type.length && !type[i]) continue;
            final int index = i;
            PickerColumn p = new PickerColumn(context, itemsVisibleCount, lineSpacingMultiplier);
            p.setId(IDS[i]);
            p.setOnSelectListener(row -> setField(FIELDS[index], mins[index] + row));
            pickers[i] = p;
            columns.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        clampAndRefresh();
    }

    /** Sets one field; a day beyond the new month's last day becomes that last day. */
    void setField(int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(field, value);
        }
        clampAndRefresh();
    }

    private void clampAndRefresh() {
        if (start != null && current.before(start)) current.setTimeInMillis(start.getTimeInMillis());
        if (end != null && current.after(end)) current.setTimeInMillis(end.getTimeInMillis());
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int f = FIELDS[i];
            int min = atStart && start != null ? start.get(f) : current.getActualMinimum(f);
            int max = atEnd && end != null ? end.get(f) : current.getActualMaximum(f);
            if (f == Calendar.YEAR) {
                // With no range set, this stub offers years from 100 before to 100 after the shown
                // year, whereas the library's default range is 1900 to 2100.
                if (start == null) min = current.get(f) - 100;
                if (end == null) max = current.get(f) + 100;
            }
            int value = current.get(f);
            atStart = atStart && start != null && value == start.get(f);
            atEnd = atEnd && end != null && value == end.get(f);
            mins[i] = min;
            PickerColumn p = pickers[i];
            if (p == null) continue;
            List<String> labels = new ArrayList<>();
            for (int v = min; v <= max; v++) labels.add(String.valueOf(f == Calendar.MONTH ? v + 1 : v));
            p.setItems(labels);
            p.setSelected(value - min);
        }
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) listener.onTimeSelect(current.getTime(), v);
    }
}
