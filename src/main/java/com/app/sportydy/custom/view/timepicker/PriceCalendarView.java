/*
 * Shows the price calendar as a horizontal RecyclerView that snaps one month page at a time.
 * Construction reads the CalendarView styled attributes into a new PriceCalendarAdapter, attaches
 * a PagerSnapHelper and a horizontal LinearLayoutManager, and adds a scroll listener. display then
 * initialises the adapter from a builder and attaches it. When scrolling stops on a page other
 * than the last one reported, the listener passes that position to the scroll callback.
 */
package com.app.sportydy.custom.view.timepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.sportydy.R;

public class PriceCalendarView extends RecyclerView {

    private PriceCalendarAdapter calendarAdapter;

    public PriceCalendarView(Context context) {
        this(context, null);
    }

    /**
     * init must come before setAdapter so the item count and price data are ready when the
     * RecyclerView first asks for items.
     */
    void display(PriceCalendarViewWrapper.CalendarBuilder calendarBuilder) {
        calendarAdapter.init(calendarBuilder);
        setAdapter(calendarAdapter);
    }

    public PriceCalendarAdapter getCalendarAdapter() {
        return calendarAdapter;
    }

    public ScrollCallBack getScrollCallBack() {
        return scrollCallBack;
    }

    public void refresh() {
        calendarAdapter.refresh();
    }

    private ScrollCallBack scrollCallBack;

    private PagerSnapHelper pagerSnapHelper;

    /**
     * Last page reported to scrollCallBack; it starts at 0, so settling on the first page is not
     * reported.
     */
    private int mCurrentItem;
    /**
     * True when the latest scroll moved toward later months (positive dx), and false otherwise,
     * including for a dx of zero.
     */
    boolean isSlidingToLast = false;

    public void setScrollCallBack(ScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    public PriceCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        calendarAdapter = new PriceCalendarAdapter(getContext(), typedArray);

        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this);
        // The adapter constructor has already copied every value it needs, so the array can be
        // recycled here.
        typedArray.recycle();
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The snap view is the page the helper would settle on; with no children there is
                // none and nothing is reported.
                final View view = pagerSnapHelper.findSnapView(layoutManager);
                if (view == null) {
                    return;
                }
                final int position = layoutManager.getPosition(view);
                if (position != mCurrentItem) {
                    // Reports only once scrolling is idle, so a fling across several pages yields
                    // one callback; setScrollCallBack has to be called before the first page
                    // change settles.
                    if (getScrollState() == SCROLL_STATE_IDLE) {
                        scrollCallBack.scrollToPosition(position);
                        mCurrentItem = position;
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }
}
