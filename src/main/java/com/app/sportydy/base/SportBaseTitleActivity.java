/*
 * Overrides setContentView(int) to build a vertical layout in code. It holds a 48dp white bar with
 * a back button and a centred title, then the inflated layout filling the rest. The content view
 * is kept so the state views cover it rather than the bar, and setTitle() also updates the bar's
 * text.
 */
package com.app.sportydy.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A SportBaseActivity whose layout sits below a title bar with a back arrow and the title text. */
public abstract class SportBaseTitleActivity<M, V, P> extends SportBaseActivity<M, V, P> {
    private TextView titleText;
    private View content;

    @Override
    public void setContentView(int layoutResID) {
        // Sizes are given in dp and scaled by density, e.g. 48dp at density 3 becomes 144 px.
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        ImageView back = new ImageView(this);
        back.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        back.setColorFilter(Color.parseColor("#333333"));
        back.setContentDescription("返回");
        back.setScaleType(ImageView.ScaleType.CENTER);
        // The back arrow does what the system back button does.
        back.setOnClickListener(v -> onBackPressed());
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int) (48 * dp), ViewGroup.LayoutParams.MATCH_PARENT);
        bar.addView(back, backParams);
        titleText = new TextView(this);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(17);
        titleText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bar.addView(titleText, titleParams);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        content = getLayoutInflater().inflate(layoutResID, root, false);
        // Height 0 with weight 1 gives the content all the space below the bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    @Override
    View defaultLoadingTarget() {
        return content;
    }

    public void setTitleText(String title) {
        // Works only after setContentView(int) has built the bar; before that titleText is null.
        titleText.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // setTitle may run before the bar exists, hence the null check.
        if (titleText != null) titleText.setText(title);
    }
}
