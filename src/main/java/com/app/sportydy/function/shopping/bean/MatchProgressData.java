/*
 * Application dates, status, start time and applyEndDiffDay, all held as strings.
 */
package com.app.sportydy.function.shopping.bean;

public class MatchProgressData {
    public String applyStartDate;
    public String applyEndDate;
    public String matchStatus;
    public String matchStartTime;
    public String applyEndDiffDay;
}
