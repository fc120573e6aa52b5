/*
 * Supplies a horizontal month-by-month price calendar in which each RecyclerView item is one
 * month, starting at the month of the minimum date. The constructor copies styled attributes into
 * PriceMonthView's static ATTRS map. init runs before the adapter is attached; it sets the month
 * count, start month, selection settings and date limits, and adds some of them to that same map.
 * Binding turns a position into a year and month and hands them, with the current first and last
 * selected days, to the item's PriceMonthView. Day clicks come back through onDayClick, which
 * updates the shared selection, tells the listener and rebinds every month.
 */
package com.app.sportydy.custom.view.timepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sportydy.R;
import com.app.sportydy.custom.view.timepicker.model.CalendarDay;
import com.app.sportydy.custom.view.timepicker.model.CalendarGoodData;
import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay;
import com.app.sportydy.custom.view.timepicker.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Also acts as the click listener of every month view and as the month-date source for
 * MonthTitleDecoration.
 */
final class PriceCalendarAdapter extends RecyclerView.Adapter<PriceCalendarAdapter.CalendarHolder> implements PriceMonthView.OnDayClickListener, MonthTitleDecoration.MonthDateCallback {

    /**
     * Months per year, used to convert between list positions and year/month pairs.
     */
    private static final int MONTH_IN_YEAR = 12;
    /**
     * Selection that onDayClick edits and onBindViewHolder reads. When the builder gives none,
     * binding creates an empty one, so it exists before any month can be clicked.
     */
    @Nullable
    private CalendarSelectDay<CalendarDay> calendarSelectDay;
    /**
     * Calendars for the builder's minimum and maximum dates; the same objects are placed in ATTRS
     * under MIN_DATE and MAX_DATE.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * Number of month pages; it is zero until init runs, which makes convertToPosition return -1
     * before then.
     */
    private int itemCount;
    /**
     * Scratch calendar reused by init and by getMonthDate(year, month), so its fields change on
     * every bind.
     */
    private final Calendar calendar;
    /**
     * Zero-based month and the year of minDate, the month shown at position 0.
     */
    private int currentMonth;
    private int currentYear;
    private SelectionMode selectionMode;

    private OnCalendarSelectDayListener<CalendarDay> onCalendarSelectDayListener;

    /**
     * Maps a position to the first day of its month and is filled while binding; it exists only
     * when the builder asks for a month title view.
     */
    private SparseArray<Date> monthTitleMap;

    /**
     * When true, clicking the first selected day again in range mode makes it the last day as
     * well.
     */
    private boolean isSelectSame = false;

    /**
     * Price data handed to each month view when its holder is created.
     */
    public Map<String, CalendarGoodData> goodDataMap;

    public PriceCalendarAdapter(Context context, TypedArray attrs) {
        calendar = Calendar.getInstance();
        parseTypedArray(context, attrs);
    }


    /**
     * Returns the first day of the given month, keeping whatever time of day the scratch calendar
     * already held; the month is zero-based like Calendar.MONTH.
     */
    private Date getMonthDate(int year, int month) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * Copies every styled attribute into PriceMonthView.ATTRS, which is reached through the class
     * and so is shared by all month views; a calendar constructed later overwrites these values.
     * Dimensions are truncated to int. Absent attributes fall back to a 64dp row height, 13sp day
     * text, 10sp top and bottom text, and zero for margins, paddings, divider and max range.
     */
    private void parseTypedArray(Context context, TypedArray attrs) {
        int rowHeight = (int) attrs.getDimension(R.styleable.CalendarView_row_height,
                TimeUtils.dip2px(context, 64.0f));

        int normalTextColor = attrs.getColor(R.styleable.CalendarView_text_color, PriceMonthView.DEFAULT_TEXT_COLOR);

        int selectTextColor = attrs.getColor(R.styleable.CalendarView_select_text_color, PriceMonthView.DEFAULT_SELECT_TEXT_COLOR);
        Drawable selectBgDrawable = attrs.getDrawable(R.styleable.CalendarView_select_bg_drawable);

        int weekendTextColor = attrs.getColor(R.styleable.CalendarView_weekend_text_color, PriceMonthView.DEFAULT_WEEKEND_TEXT_COLOR);

        int disTextColor = attrs.getColor(R.styleable.CalendarView_dis_text_color, PriceMonthView.DEFAULT_DIS_TEXT_COLOR);
        int bottomTextColor = attrs.getColor(R.styleable.CalendarView_bottom_text_color, PriceMonthView.DEFAULT_DIS_TEXT_COLOR);
        int topTextColor = attrs.getColor(R.styleable.CalendarView_top_text_color, PriceMonthView.DEFAULT_TOP_TEXT_COLOR);

        int sameTextColor = attrs.getColor(R.styleable.CalendarView_same_text_color, PriceMonthView.DEFAULT_SAME_TEXT_COLOR);
        Drawable sameBgDrawable = attrs.getDrawable(R.styleable.CalendarView_same_bg_drawable);

        int topSize = (int) attrs.getDimension(R.styleable.CalendarView_top_size,
                TimeUtils.sp2px(context, 10.0f));
        int textSize = (int) attrs.getDimension(R.styleable.CalendarView_text_size,
                TimeUtils.sp2px(context, 13.0f));
        int textStyle = attrs.getInt(R.styleable.CalendarView_text_style, 0);

        int bottomTextSize = (int) attrs.getDimension(R.styleable.CalendarView_bottom_text_size,
                TimeUtils.sp2px(context, 10.0f));

        int firstTopMargin = (int) attrs.getDimension(R.styleable.CalendarView_first_top_margin, 0);
        int secondTopMargin = (int) attrs.getDimension(R.styleable.CalendarView_second_top_margin, 0);
        int thirdTopMargin = (int) attrs.getDimension(R.styleable.CalendarView_third_top_margin, 0);

        int selectMaxRange = attrs.getInteger(R.styleable.CalendarView_select_max_range, 0);

        int itemDecorationHeight = (int) attrs.getDimension(R.styleable.CalendarView_item_decoration_height, 0);
        int itemDecorationColor = attrs.getColor(R.styleable.CalendarView_item_decoration_color, 0);

        // Either text may be null when the attribute is not set; init can replace both with
        // builder texts.
        String firstSelectDayText = attrs.getString(R.styleable.CalendarView_firstSelectDayText);
        String lastSelectDayText = attrs.getString(R.styleable.CalendarView_lastSelectDayText);

        int monthPaddingLeft = (int) attrs.getDimension(R.styleable.CalendarView_month_padding_left, 0);
        int monthPaddingTop = (int) attrs.getDimension(R.styleable.CalendarView_month_padding_top, 0);
        int monthPaddingRight = (int) attrs.getDimension(R.styleable.CalendarView_month_padding_right, 0);
        int monthPaddingBottom = (int) attrs.getDimension(R.styleable.CalendarView_month_padding_bottom, 0);

        PriceMonthView.ATTRS.put("MONTH_PADDING_LEFT", monthPaddingLeft);
        PriceMonthView.ATTRS.put("MONTH_PADDING_TOP", monthPaddingTop);
        PriceMonthView.ATTRS.put("MONTH_PADDING_RIGHT", monthPaddingRight);
        PriceMonthView.ATTRS.put("MONTH_PADDING_BOTTOM", monthPaddingBottom);

        //top 颜色
        PriceMonthView.ATTRS.put("TOP_TEXT_COLOR", topTextColor);

        //普通文字颜色
        PriceMonthView.ATTRS.put("TEXT_COLOR", normalTextColor);

        //选中文字颜色
        PriceMonthView.ATTRS.put("SELECT_TEXT_COLOR", selectTextColor);
        //选中时归属日的背景色
        PriceMonthView.ATTRS.put("SELECT_BG_DRAWABLE", selectBgDrawable);
        //周末颜色
        PriceMonthView.ATTRS.put("WEEKEND_TEXT_COLOR", weekendTextColor);
        //选中范围外,不可点击的颜色
        PriceMonthView.ATTRS.put("DIS_TEXT_COLOR", disTextColor);
        //bottom 颜色
        PriceMonthView.ATTRS.put("BOTTOM_TEXT_COLOR", bottomTextColor);

        //特殊情况
        PriceMonthView.ATTRS.put("SAME_TEXT_COLOR", sameTextColor);
        PriceMonthView.ATTRS.put("SAME_BG_DRAWABLE", sameBgDrawable);

        PriceMonthView.ATTRS.put("SELECT_MAX_RANGE", selectMaxRange);

        //左右分割线
        PriceMonthView.ATTRS.put("DIVIDER_HEIGHT", itemDecorationHeight);
        PriceMonthView.ATTRS.put("DIVIDER_COLOR", itemDecorationColor);

        //top size
        PriceMonthView.ATTRS.put("TOP_SIZE", topSize);
        //中间字体的大小
        PriceMonthView.ATTRS.put("TEXT_SIZE", textSize);
        PriceMonthView.ATTRS.put("BOTTOM_TEXT_SIZE", bottomTextSize);

        PriceMonthView.ATTRS.put("FIRST_TOP_MARGIN", firstTopMargin);
        PriceMonthView.ATTRS.put("SECOND_TOP_MARGIN", secondTopMargin);
        PriceMonthView.ATTRS.put("THIRD_TOP_MARGIN", thirdTopMargin);

        PriceMonthView.ATTRS.put("ROW_HEIGHT", rowHeight);

        PriceMonthView.ATTRS.put("FIRST_SELECT_DAY_TEXT", firstSelectDayText);
        PriceMonthView.ATTRS.put("LAST_SELECT_DAY_TEXT", lastSelectDayText);

        PriceMonthView.ATTRS.put("TEXT_STYLE", textStyle);

    }

    /**
     * Gives the page of the month holding calendarDay by counting whole months from minCalendar.
     * With minCalendar in month 2 of year Y and a day in month 0 of year Y+1, the result is
     * (Y+1)*12 + 0 - (Y*12 + 2) = 10. Returns -1 before init or for a month earlier than
     * minCalendar, and ignores the day of month.
     */
    public int convertToPosition(@NonNull CalendarDay calendarDay) {
        final int itemCount = getItemCount();
        if (itemCount == 0) {
            return -1;
        }

        int year = calendarDay.toCalendar().get(Calendar.YEAR);
        int month = calendarDay.toCalendar().get(Calendar.MONTH);
        final int position = year * MONTH_IN_YEAR + month - (minCalendar.get(Calendar.YEAR) * MONTH_IN_YEAR +
                minCalendar.get(Calendar.MONTH));
        if (position < 0) {
            return -1;
        }
        CalendarLog.d("position:" + position);
        return position;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Must run before the adapter is set on the view, since it fixes the item count, the start
     * month and the goodDataMap that new holders receive. Objects.requireNonNull throws when
     * either builder date is null.
     */
    void init(PriceCalendarViewWrapper.CalendarBuilder calendarBuilder) {
        if (calendarBuilder.isShowMonthTitleView) {
            // Without a title view the map stays null and binding records no month dates.
            monthTitleMap = new SparseArray<>();
        }

        Date minDate = Objects.requireNonNull(calendarBuilder.minDate);
        Date maxDate = Objects.requireNonNull(calendarBuilder.maxDate);
        minCalendar = Calendar.getInstance();
        minCalendar.setTime(minDate);
        maxCalendar = Calendar.getInstance();
        maxCalendar.setTime(maxDate);
        itemCount = TimeUtils.getMonthDiff(minCalendar, maxCalendar) + 1;

        // Reads the start month through the scratch calendar; position 0 shows this month.
        calendar.setTime(minDate);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);

        selectionMode = calendarBuilder.selectionMode;
        onCalendarSelectDayListener = calendarBuilder.onCalendarSelectDayListener;
        calendarSelectDay = calendarBuilder.calendarSelectDay;

        // Builder texts replace the styled-attribute texts only when they are non-empty.
        String firstSelectDayText = calendarBuilder.firstSelectDayText;
        if (TextUtils.isEmpty(firstSelectDayText) == false) {
            PriceMonthView.ATTRS.put("FIRST_SELECT_DAY_TEXT", firstSelectDayText);
        }
        String lastSelectDayText = calendarBuilder.lastSelectDayText;
        if (TextUtils.isEmpty(lastSelectDayText) == false) {
            PriceMonthView.ATTRS.put("LAST_SELECT_DAY_TEXT", lastSelectDayText);
        }

        isSelectSame = calendarBuilder.isSelectSame;

        // Month views read the selection mode and the date limits from the shared ATTRS map.
        PriceMonthView.ATTRS.put("SELECTION_MODE", selectionMode);

        PriceMonthView.ATTRS.put("MIN_DATE", minCalendar);
        PriceMonthView.ATTRS.put("MAX_DATE", maxCalendar);

        this.goodDataMap = calendarBuilder.goodDataMap;
    }

    /**
     * Updates the selection only when a listener is set, but rebinds all months either way. In
     * single mode the clicked day simply becomes the first day. In range mode, with nothing chosen
     * the day becomes first, and with a full range the click starts a new one. With only a first
     * day, a later date becomes last, while an earlier or equal date replaces the first.
     */
    @Override
    public void onDayClick(CalendarDay calendarDay) {
        if (onCalendarSelectDayListener != null) {
            if (SelectionMode.SINGLE == selectionMode) {
                calendarSelectDay.setFirstSelectDay(calendarDay);
            } else {
                final CalendarDay firstSelectDay =
                        calendarSelectDay.getFirstSelectDay();
                if (firstSelectDay != null) {
                    final CalendarDay lastSelectDay =
                            calendarSelectDay.getLastSelectDay();
                    if (lastSelectDay != null) {
                        //如果上次已经选择了,就重新选择
                        calendarSelectDay.setFirstSelectDay(calendarDay);
                        calendarSelectDay.setLastSelectDay(null);
                    } else {
                        // With isSelectSame, a second click on the first day closes a one-day
                        // range whose first and last days are equal.
                        if (isSelectSame) {
                            if (TimeUtils.isSameDay(calendarDay.toCalendar(), firstSelectDay.toCalendar())) {
                                calendarSelectDay.setLastSelectDay(calendarDay);
                            } else {
                                // For a different day, an earlier date moves the start and a later
                                // one ends the range.
                                final int dateCompare = calendarDay.toDate().compareTo(firstSelectDay.toDate());
                                switch (dateCompare) {
                                    case -1:
                                        calendarSelectDay.setFirstSelectDay(calendarDay);
                                        break;
                                    case 0:
                                        calendarSelectDay.setFirstSelectDay(calendarDay);
                                        break;
                                    case 1:
                                        calendarSelectDay.setLastSelectDay(calendarDay);
                                        break;
                                }
                            }
                        } else {
                            // Without isSelectSame, a click whose date equals the first day only
                            // replaces it, so the range cannot end on its start date.
                            int dayCompare = calendarDay.toDate().compareTo(firstSelectDay.toDate());
                            switch (dayCompare) {
                                case -1:
                                    calendarSelectDay.setFirstSelectDay(calendarDay);
                                    break;
                                case 0:
                                    calendarSelectDay.setFirstSelectDay(calendarDay);
                                    break;
                                case 1:
                                    calendarSelectDay.setLastSelectDay(calendarDay);
                                    break;
                            }
                        }
                    }
                } else {
                    calendarSelectDay.setFirstSelectDay(calendarDay);
                }
            }

            // The listener receives the adapter's own selection object, which later clicks keep
            // changing.
            onCalendarSelectDayListener.onCalendarSelectDay(calendarSelectDay);
        }
        // Every month is rebound so each view can redraw the new selection, which may span several
        // months.
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Turns a position into a month by adding it to the start month. With currentMonth 10 and
     * position 3, the month is (10 + 3) % 12 = 1 and the year is currentYear + 13 / 12 =
     * currentYear + 1. A missing first or last day is passed as -1 for its year, month and day.
     */
    @Override
    public void onBindViewHolder(@NonNull CalendarHolder holder, int position) {
        final int viewMonth = (currentMonth + position % MONTH_IN_YEAR) % MONTH_IN_YEAR;
        final int viewYear = currentYear + (currentMonth + position) / MONTH_IN_YEAR;
        if (monthTitleMap != null) {
            // Records this month's date for MonthTitleDecoration to read back through
            // getMonthDate(position).
            monthTitleMap.put(position, getMonthDate(viewYear, viewMonth));
        }

        Map<String, Integer> params = new HashMap<>();
        int viewFirstSelectYear = -1;
        int viewFirstSelectMonth = -1;
        int viewFirstSelectDay = -1;
        int viewLastSelectYear = -1;
        int viewLastSelectMonth = -1;
        int viewLastSelectDay = -1;

        if (calendarSelectDay == null) {
            calendarSelectDay = new CalendarSelectDay<>();
        }
        final CalendarDay firstSelectDay = calendarSelectDay.getFirstSelectDay();
        final CalendarDay lastSelectDay = calendarSelectDay.getLastSelectDay();
        if (firstSelectDay != null) {
            viewFirstSelectYear = firstSelectDay.getYear();
            viewFirstSelectMonth = firstSelectDay.getMonth();
            viewFirstSelectDay = firstSelectDay.getDay();
        }

        if (lastSelectDay != null) {
            viewLastSelectYear = lastSelectDay.getYear();
            viewLastSelectMonth = lastSelectDay.getMonth();
            viewLastSelectDay = lastSelectDay.getDay();
        }

        params.put("VIEW_FIRST_SELECT_YEAR", viewFirstSelectYear);
        params.put("VIEW_FIRST_SELECT_MONTH", viewFirstSelectMonth);
        params.put("VIEW_FIRST_SELECT_DAY", viewFirstSelectDay);

        params.put("VIEW_YEAR", viewYear);
        params.put("VIEW_MONTH", viewMonth);

        params.put("VIEW_LAST_SELECT_YEAR", viewLastSelectYear);
        params.put("VIEW_LAST_SELECT_MONTH", viewLastSelectMonth);
        params.put("VIEW_LAST_SELECT_DAY", viewLastSelectDay);

        holder.monthView.setParams(params);

    }

    /**
     * Every month view gets this adapter as its click listener and the goodDataMap in place at
     * creation; assigning a new map later does not reach holders that already exist.
     */
    @NonNull
    @Override
    public CalendarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rv_item,
                parent, false);
        return new CalendarHolder(view, this, goodDataMap);
    }


    /**
     * Returns the date stored when the position was last bound, or null for a position not bound
     * yet.
     */
    @Override
    public Date getMonthDate(int position) {
        return monthTitleMap.get(position);
    }


    /**
     * Holds the PriceMonthView found in layout_rv_item under the id monthView.
     */
    public static class CalendarHolder extends RecyclerView.ViewHolder {
        private PriceMonthView monthView;

        public CalendarHolder(@NonNull View view, PriceMonthView.OnDayClickListener onDayClickListener, Map<String, CalendarGoodData> goodDataMap) {
            super(view);
            monthView = view.findViewById(R.id.monthView);
            monthView.setOnDayClickListener(onDayClickListener);
            monthView.setGoodDataMap(goodDataMap);
        }
    }
}
