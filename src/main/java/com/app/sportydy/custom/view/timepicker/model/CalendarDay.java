/*
 * Holds an immutable year, zero-based month and day. It converts them to a Calendar at local
 * midnight, compares days by value and prints them as zero-padded yyyy-MM-dd.
 */
package com.app.sportydy.custom.view.timepicker.model;

import java.util.Calendar;
import java.util.Date;

/**
 * One calendar day; month is zero-based like Calendar.MONTH.
 */
public class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Midnight at the start of this day.
     */
    public Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the result is midnight in the default time zone.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    public Date toDate() {
        return toCalendar().getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay that = (CalendarDay) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal days hash alike.
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        // Month+1 matches the "yyyy-MM-dd" keys of goodDataMap; month 0, day 5 ends in -01-05.
        return String.format("%04d-%02d-%02d", year, month + 1, day);
    }
}
