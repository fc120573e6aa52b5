package com.app.sportydy.custom.download.listener;

import java.io.File;

/** Download callbacks, all on the main thread; override the ones needed. */
public class DownloadListenerImp {
    public void start() {
    }

    public void downloading(int max, int current) {
    }

    public void done(File apk) {
    }

    public void error(Exception e) {
    }
}
