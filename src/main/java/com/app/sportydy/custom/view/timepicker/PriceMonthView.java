/*
 * Lays out a month as a fixed 6×7 grid of cell views built once in the constructor, each a
 * vertical stack of three texts. setParams stores the month and the selection as packed day keys,
 * then bind fills every cell. Blank cells are hidden; the rest take their background, texts and
 * colors from the shared ATTRS map, with built-in fallbacks. enabled sets both a day's color and
 * whether its click reaches the listener. Measuring and layout depend only on the ATTRS paddings
 * and the row height.
 */
package com.app.sportydy.custom.view.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sportydy.custom.view.timepicker.model.CalendarDay;
import com.app.sportydy.custom.view.timepicker.model.CalendarGoodData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One month as a grid of weeks (Sunday first), a tappable cell per day: a top text (the first/last
 * select text, or today), the day number, and under it the price of goodDataMap's entry for the day
 * ("yyyy-MM-dd"). Days outside MIN_DATE..MAX_DATE, or more than SELECT_MAX_RANGE days after an open
 * range's first day, can't be picked.
 */
public class PriceMonthView extends ViewGroup {
    /** Style values shared by every month view; written by PriceCalendarAdapter. */
    public static final Map<String, Object> ATTRS = new HashMap<>();
    /**
     * Colors used when ATTRS has no Integer under the matching key.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_SELECT_TEXT_COLOR = Color.WHITE;
    public static final int DEFAULT_WEEKEND_TEXT_COLOR = 0xFFFF7043;
    public static final int DEFAULT_DIS_TEXT_COLOR = 0xFFBBBBBB;
    public static final int DEFAULT_TOP_TEXT_COLOR = 0xFF1E88E5;
    public static final int DEFAULT_SAME_TEXT_COLOR = 0xFF1E88E5;
    /**
     * Six weeks cover any month; 31 days starting on a Saturday fill all six rows.
     */
    private static final int ROWS = 6;
    private static final int SELECT_BG_COLOR = 0xFF1E88E5;
    private static final int RANGE_BG_COLOR = 0xFFE3F2FD;

    public interface OnDayClickListener {
        void onDayClick(CalendarDay calendarDay);
    }

    /**
     * 42 cells, where index i sits at row i/7 and column i%7, and column 0 is Sunday.
     */
    private final LinearLayout[] cells = new LinearLayout[ROWS * 7];
    private OnDayClickListener onDayClickListener;
    private Map<String, CalendarGoodData> goodDataMap;
    private int year;
    private int month;
    private long firstSelect = -1;
    private long lastSelect = -1;

    public PriceMonthView(Context context) {
        this(context, null);
    }

    public PriceMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < cells.length; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // Child 0 is the top text, 1 the day number and 2 the price.
            for (int t = 0; t < 3; t++) {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                cell.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            cell.setOnClickListener(this::onCellClick);
            cells[i] = cell;
            addView(cell);
        }
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public void setGoodDataMap(Map<String, CalendarGoodData> goodDataMap) {
        this.goodDataMap = goodDataMap;
    }

    /**
     * VIEW_YEAR, VIEW_MONTH (zero-based) and the VIEW_FIRST/LAST_SELECT_YEAR/MONTH/DAY of the
     * selection (-1: none).
     */
    public void setParams(Map<String, Integer> params) {
        // Every key must be present; a missing one throws when it is unboxed into an int.
        year = params.get("VIEW_YEAR");
        month = params.get("VIEW_MONTH");
        firstSelect = dayKey(params.get("VIEW_FIRST_SELECT_YEAR"), params.get("VIEW_FIRST_SELECT_MONTH"),
                params.get("VIEW_FIRST_SELECT_DAY"));
        lastSelect = dayKey(params.get("VIEW_LAST_SELECT_YEAR"), params.get("VIEW_LAST_SELECT_MONTH"),
                params.get("VIEW_LAST_SELECT_DAY"));
        bind();
    }

    private static long dayKey(int year, int month, int day) {
        // Packs a day into one ordered number. Because day < 32 and month < 12, keys strictly
        // rise: month 11 day 31 of year Y gives 384Y+383, and month 0 day 1 of Y+1 gives 384Y+385.
        // A negative year maps to -1, the no-selection value.
        return year < 0 ? -1 : (year * 12L + month) * 32 + day;
    }

    private static long dayKey(Calendar c) {
        return dayKey(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static int attr(String name, int fallback) {
        Object v = ATTRS.get(name);
        return v instanceof Integer ? (Integer) v : fallback;
    }

    private int rowHeight() {
        return attr("ROW_HEIGHT", (int) (64 * getResources().getDisplayMetrics().density));
    }

    /** Whether a day (key) can be picked. */
    private boolean enabled(long key) {
        // Bounds are compared by day key, so the time of day inside MIN_DATE or MAX_DATE does not
        // matter.
        Object min = ATTRS.get("MIN_DATE"), max = ATTRS.get("MAX_DATE");
        if (min instanceof Calendar && key < dayKey((Calendar) min)) return false;
        if (max instanceof Calendar && key > dayKey((Calendar) max)) return false;
        int maxRange = attr("SELECT_MAX_RANGE", 0);
        // The range cap applies only in RANGE mode, while a first day is picked and the last is
        // not.
        if (maxRange > 0 && ATTRS.get("SELECTION_MODE") == SelectionMode.RANGE && firstSelect >= 0 && lastSelect < 0) {
            Calendar limit = Calendar.getInstance();
            limit.clear();
            // Unpacks firstSelect back into year, month and day, then adds maxRange days. With the
            // first day on the 10th of a 31-day month and maxRange 30, the limit is the 9th of the
            // next month, and later days are off.
            limit.set((int) (firstSelect / 32 / 12), (int) (firstSelect / 32 % 12), (int) (firstSelect % 32));
            limit.add(Calendar.DAY_OF_MONTH, maxRange);
            return key <= dayKey(limit);
        }
        return true;
    }

    private void onCellClick(View cell) {
        // Blank cells carry tag 0 and disabled days are dropped, so the listener only hears of
        // pickable days.
        int day = (Integer) cell.getTag();
        if (day > 0 && enabled(dayKey(year, month, day)) && onDayClickListener != null)
            onDayClickListener.onDayClick(new CalendarDay(year, month, day));
    }

    private void bind() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // Day 1's weekday minus Sunday gives the number of leading blanks; a month starting on a
        // Wednesday has offset 3, so cell 3 shows day 1.
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        long today = dayKey(Calendar.getInstance());
        Object selectBg = ATTRS.get("SELECT_BG_DRAWABLE"), sameBg = ATTRS.get("SAME_BG_DRAWABLE");
        Object firstText = ATTRS.get("FIRST_SELECT_DAY_TEXT"), lastText = ATTRS.get("LAST_SELECT_DAY_TEXT");
        int selectColor = attr("SELECT_TEXT_COLOR", DEFAULT_SELECT_TEXT_COLOR);
        for (int i = 0; i < cells.length; i++) {
            LinearLayout cell = cells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setTag(0);
                cell.setVisibility(INVISIBLE);
                continue;
            }
            cell.setTag(day);
            cell.setVisibility(VISIBLE);
            long key = dayKey(year, month, day);
            boolean isFirst = key == firstSelect, isLast = key == lastSelect, selected = isFirst || isLast;
            // Range shading covers only the days strictly between first and last.
            boolean inRange = firstSelect >= 0 && lastSelect >= 0 && key > firstSelect && key < lastSelect;
            boolean enabled = enabled(key);
            cell.setEnabled(enabled);
            Drawable bg = null;
            if (selected) {
                // A day that is both first and last uses SAME_BG_DRAWABLE when that entry is a
                // Drawable.
                Object dayBg = isFirst && isLast && sameBg instanceof Drawable ? sameBg : selectBg;
                // A new drawable from the constant state gives each cell its own instance; without
                // one, a rounded fill is built instead.
                if (dayBg instanceof Drawable && ((Drawable) dayBg).getConstantState() != null) {
                    bg = ((Drawable) dayBg).getConstantState().newDrawable();
                } else {
                    GradientDrawable round = new GradientDrawable();
                    round.setColor(SELECT_BG_COLOR);
                    round.setCornerRadius(8);
                    bg = round;
                }
            } else if (inRange) {
                bg = new GradientDrawable();
                ((GradientDrawable) bg).setColor(RANGE_BG_COLOR);
            }
            // A null background clears the one from an earlier bind, since the same cells are
            // rebound on each setParams.
            cell.setBackground(bg);
            int col = i % 7;
            // Top text order: first-day text, then last-day text, then 今天 for today, else empty.
            String top = isFirst && firstText != null ? String.valueOf(firstText)
                    : isLast && lastText != null ? String.valueOf(lastText)
                    : key == today ? "今天" : "";
            // Sizes are pixels (30, 40 and 30 px by default), not sp.
            style(cell, 0, top, attr("TOP_SIZE", 30), attr("FIRST_TOP_MARGIN", 0), selected ? selectColor
                    : isFirst && isLast ? attr("SAME_TEXT_COLOR", DEFAULT_SAME_TEXT_COLOR)
                    : attr("TOP_TEXT_COLOR", DEFAULT_TOP_TEXT_COLOR));
            // Day color order: disabled grey wins, then the selected color, then columns 0 and 6
            // (Sunday and Saturday) as weekend.
            style(cell, 1, String.valueOf(day), attr("TEXT_SIZE", 40), attr("SECOND_TOP_MARGIN", 0),
                    !enabled ? attr("DIS_TEXT_COLOR", DEFAULT_DIS_TEXT_COLOR) : selected ? selectColor
                            : col == 0 || col == 6 ? attr("WEEKEND_TEXT_COLOR", DEFAULT_WEEKEND_TEXT_COLOR)
                            : attr("TEXT_COLOR", DEFAULT_TEXT_COLOR));
            ((TextView) cell.getChildAt(1)).setTypeface(attr("TEXT_STYLE", 0) == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The key uses month+1 zero-padded, the same "yyyy-MM-dd" form as
            // CalendarDay.toString; month 0 day 5 ends in -01-05.
            CalendarGoodData good = goodDataMap == null ? null
                    : goodDataMap.get(String.format("%04d-%02d-%02d", year, month + 1, day));
            // No entry, or a null price, leaves the bottom line empty.
            style(cell, 2, good != null && good.price != null ? "¥" + good.price : "", attr("BOTTOM_TEXT_SIZE", 30),
                    attr("THIRD_TOP_MARGIN", 0), selected ? selectColor : attr("BOTTOM_TEXT_COLOR", DEFAULT_DIS_TEXT_COLOR));
        }
    }

    private static void style(LinearLayout cell, int index, String text, int sizePx, int topMargin, int color) {
        TextView t = (TextView) cell.getChildAt(index);
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        t.setTextColor(color);
        ((LinearLayout.LayoutParams) t.getLayoutParams()).topMargin = topMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division leaves any rest at the right: 1080 px with no padding gives 154 px
        // cells and 2 px over.
        int cellWidth = (width - attr("MONTH_PADDING_LEFT", 0) - attr("MONTH_PADDING_RIGHT", 0)) / 7;
        int rowHeight = rowHeight();
        for (LinearLayout cell : cells)
            cell.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
        // The height always counts six rows, even for a month that needs fewer.
        setMeasuredDimension(width, attr("MONTH_PADDING_TOP", 0) + attr("MONTH_PADDING_BOTTOM", 0) + ROWS * rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = attr("MONTH_PADDING_LEFT", 0), top = attr("MONTH_PADDING_TOP", 0);
        for (int i = 0; i < cells.length; i++) {
            LinearLayout cell = cells[i];
            // Cells are placed by index at their measured size; hidden blank cells still keep
            // their slot.
            int x = left + (i % 7) * cell.getMeasuredWidth(), y = top + (i / 7) * cell.getMeasuredHeight();
            cell.layout(x, y, x + cell.getMeasuredWidth(), y + cell.getMeasuredHeight());
        }
    }
}
