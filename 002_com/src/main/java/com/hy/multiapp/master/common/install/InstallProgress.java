/*
 * Static, synchronized tally of update calls since the last reset plus the latest package name,
 * logged through Timber at info level on each update.
 */
package com.hy.multiapp.master.common.install;

import timber.log.Timber;

/**
 * 批量安装进度：记录已上报进度的应用个数和最近一个应用的包名
 */
public class InstallProgress {
    private static int count;
    private static String lastPackageName;

    public static synchronized void reset() {
        count = 0;
        lastPackageName = null;
    }

    public static synchronized void update(String packageName) {
        // Reporting the same package twice counts it twice.
        count++;
        lastPackageName = packageName;
        Timber.i("install progress %d: %s", count, lastPackageName);
    }
}
