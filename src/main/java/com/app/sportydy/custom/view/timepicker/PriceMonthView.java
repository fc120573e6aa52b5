package com.app.sportydy.custom.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.app.sportydy.custom.view.timepicker.model.CalendarDay;
import com.app.sportydy.custom.view.timepicker.model.CalendarGoodData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One month as a grid of weeks (Sunday first). Each day shows a top text (today, or the first/last
 * select text), its number, and under it the price of goodDataMap's entry for the day. Days outside
 * MIN_DATE..MAX_DATE, or beyond SELECT_MAX_RANGE days after an open range's first day, can't be
 * clicked.
 */
public class PriceMonthView extends View {
    /** Style values shared by every month view; written by PriceCalendarAdapter. */
    public static final Map<String, Object> ATTRS = new HashMap<>();
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    public static final int DEFAULT_SELECT_TEXT_COLOR = Color.WHITE;
    public static final int DEFAULT_WEEKEND_TEXT_COLOR = 0xFFFF7043;
    public static final int DEFAULT_DIS_TEXT_COLOR = 0xFFBBBBBB;
    public static final int DEFAULT_TOP_TEXT_COLOR = 0xFF1E88E5;
    public static final int DEFAULT_SAME_TEXT_COLOR = 0xFF1E88E5;
    private static final int ROWS = 6;
    private static final int SELECT_BG_COLOR = 0xFF1E88E5;
    private static final int RANGE_BG_COLOR = 0xFFE3F2FD;

    public interface OnDayClickListener {
        void onDayClick(CalendarDay calendarDay);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect cell = new Rect();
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
        paint.setTextAlign(Paint.Align.CENTER);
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
        year = params.get("VIEW_YEAR");
        month = params.get("VIEW_MONTH");
        firstSelect = dayKey(params.get("VIEW_FIRST_SELECT_YEAR"), params.get("VIEW_FIRST_SELECT_MONTH"),
                params.get("VIEW_FIRST_SELECT_DAY"));
        lastSelect = dayKey(params.get("VIEW_LAST_SELECT_YEAR"), params.get("VIEW_LAST_SELECT_MONTH"),
                params.get("VIEW_LAST_SELECT_DAY"));
        invalidate();
    }

    private static long dayKey(int year, int month, int day) {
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = attr("MONTH_PADDING_TOP", 0) + attr("MONTH_PADDING_BOTTOM", 0) + ROWS * rowHeight();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private Calendar firstOfMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c;
    }

    /** Whether a day (key) can be clicked. */
    private boolean enabled(long key) {
        Object min = ATTRS.get("MIN_DATE"), max = ATTRS.get("MAX_DATE");
        if (min instanceof Calendar && key < dayKey((Calendar) min)) return false;
        if (max instanceof Calendar && key > dayKey((Calendar) max)) return false;
        int maxRange = attr("SELECT_MAX_RANGE", 0);
        if (maxRange > 0 && ATTRS.get("SELECTION_MODE") == SelectionMode.RANGE && firstSelect >= 0 && lastSelect < 0) {
            Calendar limit = Calendar.getInstance();
            limit.clear();
            limit.set((int) (firstSelect / 32 / 12), (int) (firstSelect / 32 % 12), (int) (firstSelect % 32));
            limit.add(Calendar.DAY_OF_MONTH, maxRange);
            return key <= dayKey(limit);
        }
        return true;
    }

    private void cellOf(int index) {
        int left = attr("MONTH_PADDING_LEFT", 0), top = attr("MONTH_PADDING_TOP", 0);
        int width = (getWidth() - left - attr("MONTH_PADDING_RIGHT", 0)) / 7;
        int row = index / 7, col = index % 7, h = rowHeight();
        cell.set(left + col * width, top + row * h, left + (col + 1) * width, top + (row + 1) * h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (year <= 0) return;
        Calendar c = firstOfMonth();
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        long today = dayKey(Calendar.getInstance());
        int textSize = attr("TEXT_SIZE", 40), topSize = attr("TOP_SIZE", 30), bottomSize = attr("BOTTOM_TEXT_SIZE", 30);
        Object selectBg = ATTRS.get("SELECT_BG_DRAWABLE");
        Object firstText = ATTRS.get("FIRST_SELECT_DAY_TEXT"), lastText = ATTRS.get("LAST_SELECT_DAY_TEXT");
        for (int day = 1; day <= days; day++) {
            cellOf(offset + day - 1);
            long key = dayKey(year, month, day);
            boolean isFirst = key == firstSelect, isLast = key == lastSelect;
            boolean selected = isFirst || isLast;
            boolean inRange = firstSelect >= 0 && lastSelect >= 0 && key > firstSelect && key < lastSelect;
            boolean enabled = enabled(key);
            if (selected) {
                if (selectBg instanceof Drawable) {
                    ((Drawable) selectBg).setBounds(cell);
                    ((Drawable) selectBg).draw(canvas);
                } else {
                    paint.setColor(SELECT_BG_COLOR);
                    canvas.drawRoundRect(new RectF(cell), 8, 8, paint);
                }
            } else if (inRange) {
                paint.setColor(RANGE_BG_COLOR);
                canvas.drawRect(cell, paint);
            }
            int col = (offset + day - 1) % 7;
            int color = !enabled ? attr("DIS_TEXT_COLOR", DEFAULT_DIS_TEXT_COLOR)
                    : selected ? attr("SELECT_TEXT_COLOR", DEFAULT_SELECT_TEXT_COLOR)
                    : col == 0 || col == 6 ? attr("WEEKEND_TEXT_COLOR", DEFAULT_WEEKEND_TEXT_COLOR)
                    : attr("TEXT_COLOR", DEFAULT_TEXT_COLOR);
            int h = cell.height();
            // top text: the first/last select text, else "今天"
            String top = isFirst && isLast && firstText != null ? String.valueOf(firstText)
                    : isFirst && firstText != null ? String.valueOf(firstText)
                    : isLast && lastText != null ? String.valueOf(lastText)
                    : key == today ? "今天" : null;
            if (top != null) {
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(topSize);
                paint.setColor(selected ? attr("SELECT_TEXT_COLOR", DEFAULT_SELECT_TEXT_COLOR)
                        : isFirst && isLast ? attr("SAME_TEXT_COLOR", DEFAULT_SAME_TEXT_COLOR)
                        : attr("TOP_TEXT_COLOR", DEFAULT_TOP_TEXT_COLOR));
                canvas.drawText(top, cell.centerX(), cell.top + margin("FIRST_TOP_MARGIN", h * 0.08f) + topSize, paint);
            }
            paint.setTypeface(attr("TEXT_STYLE", 0) == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setTextSize(textSize);
            paint.setColor(color);
            canvas.drawText(String.valueOf(day), cell.centerX(), cell.top + margin("SECOND_TOP_MARGIN", h * 0.36f) + textSize * 0.8f, paint);
            CalendarGoodData good = goodDataMap == null ? null
                    : goodDataMap.get(String.format("%04d-%02d-%02d", year, month + 1, day));
            if (good != null && good.price != null) {
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(bottomSize);
                paint.setColor(selected ? attr("SELECT_TEXT_COLOR", DEFAULT_SELECT_TEXT_COLOR)
                        : attr("BOTTOM_TEXT_COLOR", DEFAULT_DIS_TEXT_COLOR));
                canvas.drawText("¥" + good.price, cell.centerX(), cell.top + margin("THIRD_TOP_MARGIN", h * 0.66f) + bottomSize, paint);
            }
        }
    }

    private float margin(String name, float fallback) {
        int v = attr(name, 0);
        return v > 0 ? v : fallback;
    }

    /** The day under a point, or 0. */
    int dayAt(float x, float y) {
        if (year <= 0 || getWidth() == 0) return 0;
        Calendar c = firstOfMonth();
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int day = 1; day <= c.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            cellOf(offset + day - 1);
            if (cell.contains((int) x, (int) y)) return day;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            if (day > 0 && enabled(dayKey(year, month, day)) && onDayClickListener != null) {
                onDayClickListener.onDayClick(new CalendarDay(year, month, day));
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
