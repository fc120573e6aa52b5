package com.app.sportydy.custom.view.timepicker.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the calendars and of the screens that show dates. Times are epoch milliseconds.
 */
public final class TimeUtils {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private TimeUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Months from the first calendar's month to the second's.
     */
    public static int getMonthDiff(Calendar from, Calendar to) {
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static String dateFormat(Long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Null when the text is null or does not fit the pattern.
     */
    public static Date stringToDate(String text, String pattern) {
        if (text == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 0 when the text is null or does not fit the pattern.
     */
    public static long dateStrToMillis(String text, String pattern) {
        Date date = stringToDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static Date dateAddDay(Long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * The day of the week of a time, as "周一".
     */
    public static String getWeek(Long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The name of a day-of-week number: 1 (Monday) to 7 (Sunday); 0 is Sunday too.
     */
    public static String getWeek(Integer dayOfWeek) {
        return WEEK[((dayOfWeek % 7) + 7) % 7];
    }

    /**
     * Calendar days from the first time's day to the second's (a night count).
     */
    public static int getGapDay(Long start, Long end) {
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / 86400000.0);
    }

    public static boolean isToday(Long millis) {
        return startOfDay(millis) == startOfDay(System.currentTimeMillis());
    }

    /**
     * Whether two times, given as millisecond texts, fall on the same day.
     */
    public static boolean isSameDate(String millis1, String millis2) {
        try {
            return startOfDay(Long.parseLong(millis1)) == startOfDay(Long.parseLong(millis2));
        } catch (NumberFormatException e) {
            return millis1 != null && millis1.equals(millis2);
        }
    }

    /**
     * The month of a date, 1 to 12.
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * A duration as hours and minutes, e.g. "2小时30分".
     */
    public static String formatDateTime(Long millis) {
        long minutes = millis / 60000;
        long hours = minutes / 60;
        minutes %= 60;
        return hours > 0 ? hours + "小时" + minutes + "分" : minutes + "分钟";
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
