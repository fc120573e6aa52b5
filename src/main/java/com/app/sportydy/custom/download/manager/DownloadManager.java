/*
 * One manager per process, built from the application context and set up through chained setters
 * before download(). download() checks the version code and refuses a second run while one is
 * busy. It then streams the URL on a background thread into the external cache directory, or the
 * internal one. Progress, completion and errors are posted to the main thread, where the busy flag
 * is cleared and the installer may be opened.
 */
package com.app.sportydy.custom.download.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import com.app.sportydy.custom.download.config.UpdateConfiguration;
import com.app.sportydy.custom.download.listener.DownloadListenerImp;
import com.app.sportydy.custom.download.utils.ApkUtil;
import com.app.sportydy.custom.download.utils.Constant;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the APK of a newer version into the app's cache with progress, then offers it to the installer. */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static DownloadManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String apkName = "update.apk";
    private String apkUrl;
    private int smallIcon;
    private boolean showNewerToast;
    /**
     * Defaults to the highest int, so nothing is skipped as outdated unless a version code is set.
     */
    private int apkVersionCode = Integer.MAX_VALUE;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    /**
     * volatile because it is set by the caller and cleared from tasks posted to the main thread.
     */
    private volatile boolean downloading;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager(context);
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public void download() {
        // E.g. installed version 12 with apkVersionCode 12 counts as up to date, so only a
        // strictly greater code downloads.
        if (apkVersionCode <= ApkUtil.getVersionCode(context)) {
            if (showNewerToast) Toast.makeText(context, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing URL, or a download already running, returns silently.
        if (apkUrl == null || apkUrl.isEmpty() || downloading) return;
        downloading = true;
        if (configuration.showBgdToast) Toast.makeText(context, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        final DownloadListenerImp listener = configuration.onDownloadListener;
        if (listener != null) listener.start();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The file name is fixed per manager, so each download overwrites the previous APK.
        final File apk = new File(dir, apkName);
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                int length = conn.getContentLength();
                // An unknown length (-1) becomes 1, so the percentage never divides by zero.
                final int max = length > 0 ? length : 1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int read, total = 0, lastPercent = -1;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                        // Widened to long before multiplying so a large total cannot overflow,
                        // e.g. 5,000,000 of 20,000,000 bytes gives 25.
                        int percent = (int) (total * 100L / max);
                        // Posts only when the whole percent changes, so at most 101 times. It
                        // stops once bytes exceed the declared length.
                        if (percent != lastPercent && total <= max) {
                            lastPercent = percent;
                            final int current = total;
                            if (listener != null) main.post(() -> listener.downloading(max, current));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                if (configuration.enableLog) Log.d(TAG, "downloaded " + apkUrl + " to " + apk);
                main.post(() -> {
                    downloading = false;
                    // With no declared length, max is 1 and any total above it is never posted.
                    // One full-progress call is therefore sent here before done.
                    if (length <= 0 && listener != null) listener.downloading(max, max);
                    if (listener != null) listener.done(apk);
                    // done() runs first, and the installer opens only when jumpInstallPage is set.
                    if (configuration.jumpInstallPage) ApkUtil.installApk(context, Constant.AUTHORITIES, apk);
                });
            } catch (final Exception e) {
                if (configuration.enableLog) Log.e(TAG, "download failed: " + apkUrl, e);
                main.post(() -> {
                    // Clearing the flag lets a later download() try again after a failure.
                    downloading = false;
                    if (listener != null) listener.error(e);
                });
            }
        }).start();
    }
}
