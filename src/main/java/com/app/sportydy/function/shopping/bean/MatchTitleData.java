/*
 * Wraps one title string passed in through the constructor.
 */
package com.app.sportydy.function.shopping.bean;

public class MatchTitleData {
    public String title;

    public MatchTitleData(String title) {
        this.title = title;
    }
}
