// Stand-in for Android-PickerView's BasePickerView (library not served): a dialog at the bottom of the
// screen with a cancel and a confirm button above the picker columns.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The stub shows the picker in a Dialog pinned to the bottom of the screen, whereas the library by
 * default adds its view to the activity's decor view and uses a dialog only when dialog mode is
 * asked for.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final LinearLayout columns;
    private final Dialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button("取消");
        TextView confirm = button("确定");
        cancel.setId(com.app.sportydy.R.id.btnCancel);
        confirm.setId(com.app.sportydy.R.id.btnSubmit);
        View gap = new View(context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            onConfirm(v);
            dismiss();
        });
        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextSize(16);
        b.setTextColor(0xFF1E88E5);
        int p = (int) (14 * context.getResources().getDisplayMetrics().density);
        b.setPadding(p, p, p, p);
        return b;
    }

    /** the confirm button was tapped */
    protected abstract void onConfirm(View v);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
