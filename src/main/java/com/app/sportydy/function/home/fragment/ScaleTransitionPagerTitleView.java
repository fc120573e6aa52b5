/*
 * Adds scaling on top of the base title's color transition: the scale runs from 0.75 up to 1 as a
 * page enters and from 1 back to 0.75 as it leaves, following the percent the indicator reports.
 */
package com.app.sportydy.function.home.fragment;

import android.content.Context;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/** A tab title that grows as its page comes in and shrinks as it leaves. */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // For example, enterPercent 0.5 gives 0.75 + 0.25 × 0.5 = 0.875.
        setScaleX(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
        setScaleY(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // For example, leavePercent 0.5 gives 1 − 0.25 × 0.5 = 0.875, so the entering and leaving
        // titles meet at the same size midway.
        setScaleX(1 + (MIN_SCALE - 1) * leavePercent);
        setScaleY(1 + (MIN_SCALE - 1) * leavePercent);
    }
}
