/*
 * Timber tree that writes each message to logcat at its own priority, under the given tag or the
 * default when the tag is null.
 */
package com.hy.multiapp.master.common.log;

import android.util.Log;

import timber.log.Timber;

/**
 * Timber 日志输出到 logcat
 */
public class AppLogTree extends Timber.Tree {
    private static final String DEFAULT_TAG = "MultiApp";

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag != null ? tag : DEFAULT_TAG, message);
    }
}
