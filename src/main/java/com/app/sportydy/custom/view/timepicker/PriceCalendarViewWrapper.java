/*
 * Collects calendar settings through chained setters and hands them to a PriceCalendarView. wrap
 * creates a builder bound to the view, the setters fill package-private fields, and display passes
 * the builder to the view, whose adapter reads the fields in init. setDateRange must be called
 * before display, because init rejects a null minimum or maximum date.
 */
package com.app.sportydy.custom.view.timepicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.sportydy.custom.view.timepicker.model.CalendarDay;
import com.app.sportydy.custom.view.timepicker.model.CalendarGoodData;
import com.app.sportydy.custom.view.timepicker.model.CalendarSelectDay;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

public class PriceCalendarViewWrapper {

    /**
     * Starting point for configuring a calendar: it returns a builder bound to the given view.
     */
    public static CalendarBuilder wrap(PriceCalendarView calendarView) {
        return new CalendarBuilder(calendarView);
    }

    public static class CalendarBuilder {
        /**
         * Holds the view weakly so the builder does not keep it alive; display needs the view to
         * still be reachable.
         */
        WeakReference<PriceCalendarView> weakReference;
        Date minDate;
        Date maxDate;
        String firstSelectDayText;
        String lastSelectDayText;
        SelectionMode selectionMode;
        @Nullable
        CalendarSelectDay<CalendarDay> calendarSelectDay;
        @Nullable
        OnCalendarSelectDayListener<CalendarDay> onCalendarSelectDayListener;
        MonthTitleViewCallBack monthTitleViewCallBack;
        /**
         * Only when this is true does the adapter keep per-month dates for the title decoration.
         */
        boolean isShowMonthTitleView;
        boolean isStick = true;
        boolean isSelectSame;

        Map<String, CalendarGoodData> goodDataMap;

        public CalendarBuilder(PriceCalendarView calendarView) {
            weakReference = new WeakReference<>(calendarView);
        }

        /**
         * Hands this builder to the view, which initialises its adapter from these fields and
         * attaches it. Settings changed afterwards are not applied until display runs again.
         */
        public void display() {
            weakReference.get().display(this);
        }

        /**
         * Required before display; the adapter derives the number of month pages and the ATTRS
         * date limits from these two dates.
         */
        public CalendarBuilder setDateRange(@NonNull Date minDate, @NonNull Date maxDate) {
            this.minDate = minDate;
            this.maxDate = maxDate;
            return this;
        }

        /**
         * Replaces the styled first-day text only when non-empty.
         */
        public CalendarBuilder setFirstSelectDayText(@NonNull String firstSelectDayText) {
            this.firstSelectDayText = firstSelectDayText;
            return this;
        }

        public CalendarBuilder setGoodDataMap(Map<String, CalendarGoodData> goodDataMap) {
            this.goodDataMap = goodDataMap;
            return this;
        }


        public CalendarBuilder setLastSelectDayText(@NonNull String lastSelectDayText) {
            this.lastSelectDayText = lastSelectDayText;
            return this;
        }

        public CalendarBuilder setOnCalendarSelectDayListener(
                @Nullable OnCalendarSelectDayListener<CalendarDay>
                        onCalendarSelectDayListener) {
            this.onCalendarSelectDayListener = onCalendarSelectDayListener;
            return this;
        }

        /**
         * Lets a second click on the first selected day finish a one-day range.
         */
        public CalendarBuilder setSelectSame(boolean selectSame) {
            isSelectSame = selectSame;
            return this;
        }

        /**
         * SINGLE keeps only a first day; any other mode selects a first and a last day.
         */
        public CalendarBuilder setSelectionMode(SelectionMode selectionMode) {
            this.selectionMode = selectionMode;
            return this;
        }

        public CalendarBuilder setShowMonthTitleView(boolean showMonthTitleView) {
            isShowMonthTitleView = showMonthTitleView;
            return this;
        }

        public CalendarBuilder setStick(boolean stick) {
            isStick = stick;
            return this;
        }
    }
}
