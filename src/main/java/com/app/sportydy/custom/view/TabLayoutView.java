/*
 * Builds a row of equal-width tab items from parallel title and icon arrays and colours one as
 * selected. Callers set the style and data first, then call initDatas, which discards and rebuilds
 * every child. setSelectStyle only recolours children that already exist, so before initDatas it
 * just stores the position. Taps report a position and leave the highlight as it is.
 */
package com.app.sportydy.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The bottom tab bar: one icon-over-title item per tab. A tap only tells the listener; the host
 * marks the tab it switches to with setSelectStyle (selected icon state and selected text colour).
 */
public class TabLayoutView extends LinearLayout {
    public interface OnItemOnclickListener {
        void onItemClick(int position);
    }

    /**
     * Empty defaults make initDatas on an unset view build no items rather than fail.
     */
    private String[] titles = new String[0];
    private int[] icons = new int[0];
    /**
     * Position to highlight, kept so initDatas can reapply it after rebuilding the items.
     */
    private int selected;
    private int textSizeSp = 12;
    /**
     * ARGB defaults, used until setTextStyle resolves colour resources.
     */
    private int normalColor = 0xFF666666;
    private int selectedColor = 0xFF1E88E5;
    private OnItemOnclickListener listener;

    public TabLayoutView(Context context) {
        this(context, null);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** text size in sp and the colour resources of a normal and a selected tab */
    public void setTextStyle(int textSizeSp, int normalColorRes, int selectedColorRes) {
        // Style changes reach only items built afterwards; call initDatas again to apply them to
        // an existing bar.
        this.textSizeSp = textSizeSp;
        normalColor = ContextCompat.getColor(getContext(), normalColorRes);
        selectedColor = ContextCompat.getColor(getContext(), selectedColorRes);
    }

    public void setDataSource(String[] titles, int[] icons, int selected) {
        this.titles = titles;
        this.icons = icons;
        this.selected = selected;
    }

    /** builds the tab items */
    public void initDatas() {
        removeAllViews();
        // 4dp of vertical padding, converted to pixels for this screen's density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            // Titles decide the item count; a missing icon leaves that item with an empty image
            // rather than failing.
            if (i < icons.length) icon.setImageResource(icons[i]);
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            title.setGravity(Gravity.CENTER);
            item.addView(icon);
            item.addView(title);
            // Copied into a final local so each click lambda captures its own index.
            final int position = i;
            item.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position);
            });
            // Zero width with weight 1 splits the bar evenly, e.g. four tabs on a 1080px bar get
            // 270px each.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setSelectStyle(selected);
    }

    public void setSelectStyle(int position) {
        selected = position;
        // Child 1 of each item is its title, as added in initDatas; setSelected passes the state
        // down to the icon, so a selector drawable switches image.
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            item.setSelected(i == position);
            ((TextView) item.getChildAt(1)).setTextColor(i == position ? selectedColor : normalColor);
        }
    }

    public void setOnItemOnclickListener(OnItemOnclickListener listener) {
        this.listener = listener;
    }
}
