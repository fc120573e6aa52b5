/*
 * Wraps a ViewPager2 and drives auto play with a self-reposting Runnable gated by the running
 * flag. restart() decides whether turning starts: it needs autoPlay, attachment to a window and at
 * least two pages. It runs on attach, on touch release, on setAutoPlay and when the adapter
 * reports a change, insert or removal. turnToNext either jumps with setCurrentItem or animates a
 * fake drag of one page width, so the scroll time follows pagerScrollDuration. An inner page
 * callback keeps the indicator in step and forwards each event to the outer callback.
 */
package com.app.sportydy.custom.view.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * An image carousel: a ViewPager2 over the adapter's pages, an optional IndicatorView placed by its
 * own layout params, and, with auto play, a turn to the next page every autoTurningTime ms (after
 * the last page the first follows) that takes pagerScrollDuration ms. A touch pauses the turning.
 */
public class Banner extends RelativeLayout {
    /**
     * Fills the whole layout and is added first, so an indicator added later is drawn above it.
     */
    private final ViewPager2 pager;
    private IndicatorView indicator;
    private boolean autoPlay;
    private long autoTurningTime = 3000;
    private long pagerScrollDuration = 800;
    /**
     * Only one outer callback is kept; setting another replaces it.
     */
    private ViewPager2.OnPageChangeCallback outerCallback;
    /**
     * The running page animation, kept so a new turn or detaching can cancel it.
     */
    private ValueAnimator scroller;
    /**
     * turn checks this before acting and re-posting, so clearing it stops the loop even if a post
     * is already queued.
     */
    private boolean running;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            turnToNext();
            // Re-posts itself, so with the defaults a turn starts every 3000 ms and its 800 ms
            // scroll runs inside that gap.
            postDelayed(this, autoTurningTime);
        }
    };
    /**
     * Only change, insert and remove events are observed; each one rechecks the indicator and the
     * auto-play timer.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            pagesChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            pagesChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            pagesChanged();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered once here; setOuterPageChangeListener only swaps the delegate this callback
        // forwards to.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (outerCallback != null) outerCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setPages(itemCount(), position);
                if (outerCallback != null) outerCallback.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (outerCallback != null) outerCallback.onPageScrollStateChanged(state);
            }
        });
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Takes effect at once: the timer is stopped or started according to the new value.
        restart();
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        // Used from the next scheduled turn on; a post already queued keeps its old delay.
        this.autoTurningTime = autoTurningTime;
        return this;
    }

    public Banner setPagerScrollDuration(long pagerScrollDuration) {
        // Read when the next animated turn starts.
        this.pagerScrollDuration = pagerScrollDuration;
        return this;
    }

    /** ViewPager2.ORIENTATION_HORIZONTAL (0) or ORIENTATION_VERTICAL (1) */
    public Banner setOrientation(int orientation) {
        // Vertical pagers always turn through setCurrentItem, since turnToNext animates a fake
        // drag only for horizontal ones.
        pager.setOrientation(orientation);
        return this;
    }

    public Banner setIndicator(IndicatorView indicatorView) {
        // A previous indicator is removed first, so at most one is shown.
        if (indicator != null) removeView(indicator);
        indicator = indicatorView;
        LayoutParams params = indicatorView.getParams();
        // Without params from the indicator, the dots sit centred at the bottom.
        if (params == null) {
            params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
        }
        addView(indicatorView, params);
        // Seeds the dots with the current count and page, since no page-selected event may follow.
        indicatorView.setPages(itemCount(), pager.getCurrentItem());
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager2.OnPageChangeCallback callback) {
        outerCallback = callback;
        return this;
    }

    /** the same events for a ViewPager listener */
    public Banner setOuterPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        // Wrapped as a ViewPager2 callback, so it replaces any callback set before.
        return setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = pager.getAdapter();
        // The observer moves from the old adapter to the new one, so later changes in the old
        // adapter no longer reach this banner.
        if (old != null) old.unregisterAdapterDataObserver(observer);
        pager.setAdapter(adapter);
        adapter.registerAdapterDataObserver(observer);
        // Resets the indicator and the timer for the new page count.
        pagesChanged();
    }

    public int getCurrentPager() {
        return pager.getCurrentItem();
    }

    private int itemCount() {
        // Zero with no adapter, which keeps auto play off and the indicator empty.
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
    }

    private void pagesChanged() {
        // The current item is clamped to the last page, e.g. current page 4 after shrinking to 3
        // pages shows dot 2; with zero pages it becomes 0.
        if (indicator != null) indicator.setPages(itemCount(), Math.min(pager.getCurrentItem(), Math.max(0, itemCount() - 1)));
        restart();
    }

    void turnToNext() {
        int count = itemCount();
        // Nothing to turn to with fewer than two pages.
        if (count < 2) return;
        int next = pager.getCurrentItem() + 1;
        // Wrapping to the first page, an unmeasured pager or a vertical one use setCurrentItem's
        // own smooth scroll; with 5 pages and current 4, next is 5 and 5 % 5 gives 0.
        if (next >= count || pager.getWidth() == 0 || pager.getOrientation() != ViewPager2.ORIENTATION_HORIZONTAL) {
            pager.setCurrentItem(next % count, true);
            return;
        }
        // Cancelling also runs onAnimationEnd, which ends any earlier fake drag before a new one
        // begins.
        if (scroller != null) scroller.cancel();
        // beginFakeDrag returns false while a drag is already under way; this turn is then
        // skipped.
        if (!pager.beginFakeDrag()) return;
        final int distance = pager.getWidth();
        // Pixels dragged so far, held in an array so the lambda can update it; each frame drags
        // only the difference, e.g. frames at 0, 300, 700 and 1080 on a 1080px pager drag by 300,
        // 400 and 380.
        final int[] done = {0};
        scroller = ValueAnimator.ofInt(0, distance);
        scroller.setDuration(pagerScrollDuration);
        scroller.addUpdateListener(a -> {
            int x = (int) a.getAnimatedValue();
            // Frames arriving after the drag has ended are not applied, but done still advances.
            if (pager.isFakeDragging()) pager.fakeDragBy(-(x - done[0]));
            done[0] = x;
        });
        scroller.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the fake drag lets the pager settle on a page.
                if (pager.isFakeDragging()) pager.endFakeDrag();
            }
        });
        scroller.start();
    }

    private void restart() {
        removeCallbacks(turn);
        // All three conditions must hold; a detached or single-page banner never posts.
        running = autoPlay && isAttachedToWindow() && itemCount() > 1;
        if (running) postDelayed(turn, autoTurningTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop and any drag so no callbacks run on a detached view; reattaching restarts
        // through onAttachedToWindow.
        running = false;
        removeCallbacks(turn);
        if (scroller != null) scroller.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down pauses turning for the whole gesture; up or cancel starts a full interval
        // again instead of resuming the old one.
        if (action == MotionEvent.ACTION_DOWN) {
            running = false;
            removeCallbacks(turn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restart();
        }
        // Pausing happens before dispatch, so children still receive every event.
        return super.dispatchTouchEvent(ev);
    }
}
