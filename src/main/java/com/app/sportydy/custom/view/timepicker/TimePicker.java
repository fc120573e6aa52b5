/*
 * Builds and shows a bottom-sheet date picker for one activity. Fluent setters only store options
 * in fields. show then builds the dialog's views, hands the options and the initial selection to a
 * PriceCalendarViewWrapper builder, scrolls to the first selected day's month and keeps a month
 * title in step with scrolling. Instances come from from(activity), which returns the same picker
 * for the same activity, so options set earlier stay until changed and dismiss can be reached
 * through the activity.
 */
package com.app.sportydy.custom.view.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sportydy.R;
import com.app.sportydy.custom.view.timepicker.model.CalendarDay;
import com.app.sportydy.custom.view.timepicker.model.CalendarGoodData;
import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A date picker dialog at the bottom of the screen: a title, the month shown, the week days and a
 * PriceCalendarView (one month a page) over the date range. One picker per activity, so a listener
 * can close it with from(activity).dismiss().
 */
public class TimePicker {
    private static final Map<Activity, TimePicker> PICKERS = new WeakHashMap<>();

    protected final Activity activity;
    protected Date minDate;
    protected Date maxDate;
    protected SelectionMode selectionMode = SelectionMode.SINGLE;
    /**
     * Zero-based month as in CalendarDay; the first day also decides which month opens.
     */
    protected CalendarDay firstSelectDay;
    protected CalendarDay lastSelectDay;
    protected String titleText = "";
    protected String firstSelectDayText;
    protected String lastSelectDayText;
    protected boolean selectSame;
    protected boolean animation;
    protected boolean stick = true;
    protected boolean showMonthTitleView;
    /**
     * Null until setBottomStringList is called; passed to the calendar as it stands.
     */
    protected Map<String, CalendarGoodData> goodDataMap;
    protected OnCalendarSelectDayListener<CalendarDay> listener;
    /**
     * The dialog of the latest show; null before any show and after dismiss.
     */
    private Dialog dialog;

    protected TimePicker(Activity activity) {
        this.activity = activity;
    }

    public static TimePicker from(Activity activity) {
        TimePicker picker = PICKERS.get(activity);
        if (picker == null) {
            picker = new TimePicker(activity);
            PICKERS.put(activity, picker);
        }
        return picker;
    }

    public TimePicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public TimePicker isStick(boolean stick) {
        this.stick = stick;
        return this;
    }

    public TimePicker isShowMonthTitleView(boolean show) {
        showMonthTitleView = show;
        return this;
    }

    /**
     * show builds month titles from minDate, so a non-null minDate must be set before show.
     */
    public TimePicker setDateRange(Date minDate, Date maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        return this;
    }

    public TimePicker setSelectionMode(SelectionMode selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /**
     * The days marked when the picker opens; the last may be null.
     */
    public TimePicker setSelectCalendar(CalendarDay firstSelectDay, CalendarDay lastSelectDay) {
        this.firstSelectDay = firstSelectDay;
        this.lastSelectDay = lastSelectDay;
        return this;
    }

    public TimePicker setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TimePicker setFirstSelectDayText(String text) {
        firstSelectDayText = text;
        return this;
    }

    public TimePicker setLastSelectDayText(String text) {
        lastSelectDayText = text;
        return this;
    }

    public TimePicker setSelectSame(boolean selectSame) {
        this.selectSame = selectSame;
        return this;
    }

    /**
     * Texts shown under the days, keyed "yyyy-MM-dd" (the day's price).
     */
    public TimePicker setBottomStringList(HashMap<String, String> bottomStrings) {
        // Each call replaces any earlier map. Every value becomes a day's price, which the month
        // view draws as "¥" followed by the value.
        goodDataMap = new HashMap<>();
        for (Map.Entry<String, String> e : bottomStrings.entrySet()) {
            CalendarGoodData data = new CalendarGoodData();
            data.day = e.getKey();
            data.price = e.getValue();
            goodDataMap.put(e.getKey(), data);
        }
        return this;
    }

    public TimePicker setCalendarSelectDayListener(OnCalendarSelectDayListener<CalendarDay> listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Closing any earlier dialog first makes a second show replace the first instead of
        // stacking.
        dismiss();
        dialog = new Dialog(activity, R.style.BottomDialogStyle);
        float density = activity.getResources().getDisplayMetrics().density;
        // 12 dp of padding around the title and the close text, and half of that under the month
        // title.
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        FrameLayout header = new FrameLayout(activity);
        TextView title = text(titleText, 17, 0xFF333333);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(pad, pad, pad, pad);
        header.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = text("✕", 17, 0xFF999999);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> dismiss());
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header);

        final TextView monthTitle = text("", 15, 0xFF333333);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setPadding(0, 0, 0, pad / 2);
        root.addView(monthTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout week = new LinearLayout(activity);
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < names.length; i++) {
            // Columns 0 and 6 use the month view's weekend color, so the header matches the day
            // cells.
            TextView w = text(names[i], 13, i == 0 || i == 6 ? PriceMonthView.DEFAULT_WEEKEND_TEXT_COLOR : 0xFF666666);
            w.setGravity(Gravity.CENTER);
            week.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(week);

        final PriceCalendarView calendarView = new PriceCalendarView(activity);
        calendarView.setId(R.id.calendarView);
        root.addView(calendarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        final Calendar min = Calendar.getInstance();
        // min is copied from minDate once, and the scroll callbacks below capture it.
        min.setTime(minDate);
        // Both the calendar's rest callback and each scroll event rewrite the month title from
        // minDate's month plus the page position.
        calendarView.setScrollCallBack(position -> monthTitle.setText(monthText(min, position)));
        calendarView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast assumes a LinearLayoutManager. NO_POSITION, when no page is fully
                // visible mid-swipe, leaves the title unchanged.
                int shown = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (shown != RecyclerView.NO_POSITION) monthTitle.setText(monthText(min, shown));
            }
        });
        // Every stored option goes to the builder on each show, so a reused picker shows its
        // current settings.
        PriceCalendarViewWrapper.CalendarBuilder builder = PriceCalendarViewWrapper.wrap(calendarView)
                .setDateRange(minDate, maxDate)
                .setSelectionMode(selectionMode)
                .setSelectSame(selectSame)
                .setStick(stick)
                .setShowMonthTitleView(showMonthTitleView)
                .setGoodDataMap(goodDataMap)
                .setOnCalendarSelectDayListener(listener);
        // empty texts keep the calendar's own
        builder.setFirstSelectDayText(firstSelectDayText == null ? "" : firstSelectDayText);
        builder.setLastSelectDayText(lastSelectDayText == null ? "" : lastSelectDayText);
        // The initial days reach the builder through its calendarSelectDay field before display is
        // called.
        CalendarSelectDay<CalendarDay> selectDay = new CalendarSelectDay<>();
        selectDay.setFirstSelectDay(firstSelectDay);
        selectDay.setLastSelectDay(lastSelectDay);
        builder.calendarSelectDay = selectDay;
        builder.display();
        // Without a first day the first page opens. Otherwise the adapter's page for that day is
        // clamped into 0..itemCount-1, so 9 with 6 pages becomes 5.
        int position = firstSelectDay == null ? 0 : Math.max(0,
                Math.min(calendarView.getCalendarAdapter().convertToPosition(firstSelectDay),
                        calendarView.getCalendarAdapter().getItemCount() - 1));
        calendarView.scrollToPosition(position);
        // Set directly instead of waiting for a scroll event.
        monthTitle.setText(monthText(min, position));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width at the bottom of the screen, as tall as the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animation) window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
        dialog.show();
    }

    /**
     * position counts months after minDate's month: 0 is that month and 13 is a year and a month
     * later.
     */
    private static String monthText(Calendar min, int position) {
        Calendar c = (Calendar) min.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, position);
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * Sizes are in sp, the unit setTextSize(float) uses.
     */
    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }

    public void dismiss() {
        // Does nothing visible when no dialog is showing, and always drops the reference so the
        // next show starts fresh.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
