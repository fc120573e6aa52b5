package com.app.sportydy.function.shopping.bean;

/** Section title row of the flight recommendations. */
public class RecommendTitleData {
    public String title;

    public RecommendTitleData(String title) {
        this.title = title;
    }
}
