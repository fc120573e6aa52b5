package com.app.sportydy.function.ticket.bean;

/** One day of the date strip above the flight list. */
public class DateFilterBean {
    public long dateTime;
    public boolean isSelected;

    public DateFilterBean(long dateTime, boolean isSelected) {
        this.dateTime = dateTime;
        this.isSelected = isSelected;
    }
}
