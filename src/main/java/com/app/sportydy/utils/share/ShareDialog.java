/*
 * Shows a bottom sheet with three text rows: chat, Moments and cancel. Tapping a row closes the
 * sheet and passes that row's platform number to the listener.
 */
package com.app.sportydy.utils.share;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** The choice of where to share: 1 = WeChat chat, 2 = WeChat Moments. */
public class ShareDialog extends BottomSheetDialog {
    private OnShareListener listener;

    public interface OnShareListener {
        void onShare(int platform);
    }

    public ShareDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(option(context, "微信好友", 1));
        root.addView(option(context, "朋友圈", 2));
        // Cancel has platform 0, so tapping it only dismisses the sheet.
        root.addView(option(context, "取消", 0));
        setContentView(root);
    }

    private TextView option(Context context, String text, int platform) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        // The 16 dp padding is converted to pixels; for example, a density of 2 gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(v -> {
            dismiss();
            // The sheet closes first. If no listener has been set, a tap does nothing more.
            if (platform != 0 && listener != null) listener.onShare(platform);
        });
        return view;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }
}
