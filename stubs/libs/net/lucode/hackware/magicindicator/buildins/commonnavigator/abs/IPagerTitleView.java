// Stand-in for MagicIndicator's IPagerTitleView (library not served): one tab title of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs 0..1 while the page of this title scrolls away */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs 0..1 while the page of this title scrolls in */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
