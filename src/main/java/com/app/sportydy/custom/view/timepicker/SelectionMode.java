package com.app.sportydy.custom.view.timepicker;

/**
 * SINGLE picks one day; RANGE picks a first and a last day.
 */
public enum SelectionMode {
    SINGLE,
    RANGE
}
