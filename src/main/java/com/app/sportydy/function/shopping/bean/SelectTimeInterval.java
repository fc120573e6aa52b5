/*
 * One start-time row in the tee time list dialog.
 */
package com.app.sportydy.function.shopping.bean;

public class SelectTimeInterval {
    public String selectTime;

    public SelectTimeInterval(String selectTime) {
        this.selectTime = selectTime;
    }
}
