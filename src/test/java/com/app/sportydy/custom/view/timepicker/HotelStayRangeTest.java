/*
 * Shows the range stay picker for next month with days 3 to 4 already chosen. It then taps the
 * month grid with synthetic touch events placed at cell centres. Each reported selection is stored
 * as a first/last pair, so the assertions can follow how each tap changes the range. Every day of
 * next month lies after today.
 */
package com.app.sportydy.custom.view.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.sportydy.R;
import com.app.sportydy.custom.view.timepicker.model.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The hotel stay picker: taps on the month grid go through PriceCalendarAdapter's range rule.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelStayRangeTest {
    private final List<CalendarDay[]> told = new ArrayList<>();

    @Test
    public void tapsBuildARangeThatStartsAgainAfterItIsComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        int y = next.get(Calendar.YEAR), m = next.get(Calendar.MONTH);
        DefaultRangeTimePick.from(activity)
                .setTitleText("选择日期")
                .setSelectCalendar(new CalendarDay(y, m, 3), new CalendarDay(y, m, 4))
                .setSelectionMode(SelectionMode.RANGE)
                .setSelectSame(false)
                .setCalendarSelectDayListener(s -> told.add(new CalendarDay[]{s.getFirstSelectDay(), s.getLastSelectDay()}))
                .show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PriceCalendarView calendar = dialog.findViewById(R.id.calendarView);
        // The adapter position of the month, used to find its item view in the list.
        int page = calendar.getCalendarAdapter().convertToPosition(new CalendarDay(y, m, 1));

        tap(calendar, page, y, m, 10);   // a complete range: the tap starts a new one
        assertEquals(new CalendarDay(y, m, 10), told.get(0)[0]);
        assertNull(told.get(0)[1]);
        tap(calendar, page, y, m, 10);   // the same day again only sets the first day again
        assertNull(told.get(1)[1]);
        tap(calendar, page, y, m, 8);    // an earlier day moves the start
        assertEquals(new CalendarDay(y, m, 8), told.get(2)[0]);
        assertNull(told.get(2)[1]);
        tap(calendar, page, y, m, 12);   // a later day ends the stay
        assertEquals(new CalendarDay(y, m, 8), told.get(3)[0]);
        assertEquals(new CalendarDay(y, m, 12), told.get(3)[1]);

        // The dialog is dismissed through a new from(activity) call, and the dialog found earlier
        // must then be hidden.
        DefaultRangeTimePick.from(activity).dismiss();
        assertFalse(dialog.isShowing());
    }

    private void tap(PriceCalendarView calendar, int page, int year, int month, int day) {
        // Pending main-thread work runs before the month view is looked up by its position.
        shadowOf(Looper.getMainLooper()).idle();
        View monthView = calendar.getLayoutManager().findViewByPosition(page).findViewById(R.id.monthView);
        Calendar c = Calendar.getInstance();
        // Clearing first leaves only year, month and day 1 set, so DAY_OF_WEEK depends on the date
        // alone.
        c.clear();
        c.set(year, month, 1);
        // The grid starts on Sunday: the 1st's weekday minus SUNDAY gives the leading empty cells.
        // If the 1st is a Wednesday (4), day 10 is cell 3 + 9 = 12, which is column 5, row 1.
        int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        int rowHeight = (Integer) PriceMonthView.ATTRS.get("ROW_HEIGHT");
        // Cell 12 gives x = 5.5 / 7 of the view's width and y = 1.5 rows, with ROW_HEIGHT read
        // from the view's ATTRS map.
        float x = (cell % 7 + 0.5f) * monthView.getWidth() / 7, yPos = (cell / 7 + 0.5f) * rowHeight;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a single tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, yPos, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, yPos, 0);
        monthView.dispatchTouchEvent(down);
        monthView.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
