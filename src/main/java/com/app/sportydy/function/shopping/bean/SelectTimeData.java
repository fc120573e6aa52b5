/*
 * Holds one selected time as a string, set through a setter.
 */
package com.app.sportydy.function.shopping.bean;

public class SelectTimeData {
    public String selectTime;

    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
    }
}
