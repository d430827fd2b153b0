/*
 * Process-wide singleton flag that stays false until onForeground is called. Every access is
 * synchronized, so a change made on one thread is seen on the others.
 */
package com.hy.multiapp.master.monitor;

/**
 * Whether the main app is in the foreground.
 */
public class ForegroundMonitor {
    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

    private boolean mForeground;

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onForeground() {
        mForeground = true;
    }

    public synchronized void onBackground() {
        mForeground = false;
    }

    public synchronized boolean isForeground() {
        return mForeground;
    }
}
