/*
 * Dialog over the dialog_app_update layout. The update and install buttons are public for callers
 * to wire, and setProgress() moves the bar and label while a download runs.
 */
package com.app.sportydy.custom.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.app.sportydy.R;

/** Asks to update; shows the download progress and, once complete, the install button. */
public class AppUpdateDialog extends Dialog {
    public View sure;
    public View install;
    private final ProgressBar progress;
    private final TextView tvProgress;

    public AppUpdateDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_app_update);
        sure = findViewById(R.id.tv_sure);
        install = findViewById(R.id.tv_install);
        progress = findViewById(R.id.progress);
        tvProgress = findViewById(R.id.tv_content);
    }

    public void setIsForcedUpdate(boolean forced) {
        // A forced update can be dismissed neither by back nor by a tap outside.
        setCancelable(!forced);
        setCanceledOnTouchOutside(!forced);
    }

    public void setProgress(int percent) {
        progress.setVisibility(View.VISIBLE);
        progress.setProgress(percent);
        tvProgress.setText("已下载 " + percent + "%");
        // At 100% or more, the update button gives way to the install button.
        if (percent >= 100) {
            sure.setVisibility(View.GONE);
            install.setVisibility(View.VISIBLE);
        }
    }
}
