/*
 * Holds the flags and listener that DownloadManager reads during a download. Each setter returns
 * this so calls can be chained.
 */
package com.app.sportydy.custom.download.config;

import com.app.sportydy.custom.download.listener.DownloadListenerImp;

public class UpdateConfiguration {
    public boolean enableLog;
    /**
     * When true, DownloadManager opens the installer for the finished APK.
     */
    public boolean jumpInstallPage;
    public boolean showNotification;
    /**
     * When true, a toast appears as the background download starts.
     */
    public boolean showBgdToast;
    /**
     * Gets the download callbacks; null means none are sent.
     */
    public DownloadListenerImp onDownloadListener;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(DownloadListenerImp listener) {
        this.onDownloadListener = listener;
        return this;
    }
}
