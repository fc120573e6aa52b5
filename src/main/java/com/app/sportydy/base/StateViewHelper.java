/*
 * Lazily creates a loading view (a centred ProgressBar in a frame) and an error view (tappable
 * text that runs the retry) the first time either state is asked for. Before inserting them, it
 * climbs from the target past parents that cannot take extra children, so the state views replace
 * that whole scrolling container. show() then toggles the visibility of the three views.
 */
package com.app.sportydy.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * The loading, content and error states of one target view. The state views sit beside the target in
 * its parent, in its place and with copies of its layout params; only one of target / loading / error
 * is shown.
 */
class StateViewHelper {
    private View target;
    private final Runnable retry;
    private View loading;
    private View error;

    StateViewHelper(View target, Runnable retry) {
        this.target = target;
        this.retry = retry;
    }

    void showLoading() {
        show(views()[0]);
    }

    void showError() {
        show(views()[1]);
    }

    void showContent() {
        // Before any state view exists, the target is the only view, so there is nothing to
        // switch.
        if (loading != null) show(target);
    }

    void dismissLoading() {
        // Only leaves the loading state; an error state that is showing stays.
        if (loading != null && loading.getVisibility() == View.VISIBLE) show(target);
    }

    View getTarget() {
        return target;
    }

    private void show(View shown) {
        for (View v : new View[]{target, loading, error})
            if (v != null) v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
    }

    private View[] views() {
        if (loading == null) {
            // E.g. for a RecyclerView inside a SmartRefreshLayout, the parent is a RefreshLayout,
            // so target moves up to the refresh layout. Its parent then receives the state views.
            while (target.getParent() instanceof ViewGroup && !canHost((ViewGroup) target.getParent()))
                target = (View) target.getParent();
            FrameLayout l = new FrameLayout(target.getContext());
            l.addView(new ProgressBar(target.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView e = new TextView(target.getContext());
            e.setText("加载失败，点击重试");
            e.setTextColor(Color.parseColor("#666666"));
            e.setTextSize(14);
            e.setGravity(Gravity.CENTER);
            e.setOnClickListener(v -> {
                if (retry != null) retry.run();
            });
            loading = l;
            error = e;
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(target);
                // Both are inserted at index + 1, error first, so the final order is target,
                // loading, error.
                parent.addView(error, index + 1, copy(target.getLayoutParams()));
                parent.addView(loading, index + 1, copy(target.getLayoutParams()));
            }
            // Starts with the target visible; the caller then shows the requested state.
            show(target);
        }
        return new View[]{loading, error};
    }

    /** A copy through the params class's copy constructor (each child needs its own params), else the same. */
    private static ViewGroup.LayoutParams copy(ViewGroup.LayoutParams params) {
        try {
            // Needs a public constructor taking the params' own class. LinearLayout.LayoutParams
            // has one, for instance, so weight and margins carry over.
            return params.getClass().getConstructor(params.getClass()).newInstance(params);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return params;
        }
    }

    private static boolean canHost(ViewGroup parent) {
        return !(parent instanceof ScrollView || parent instanceof NestedScrollView
                || parent instanceof HorizontalScrollView || parent instanceof RefreshLayout
                || parent instanceof RecyclerView || parent instanceof AdapterView || parent instanceof ViewPager);
    }
}
