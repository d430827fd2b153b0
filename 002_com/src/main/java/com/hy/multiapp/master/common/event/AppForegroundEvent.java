/*
 * Immutable event carrying whether the app is now in the foreground.
 */
package com.hy.multiapp.master.common.event;

/**
 * 应用前后台切换事件
 */
public class AppForegroundEvent {
    public final boolean isForeground;

    public AppForegroundEvent(boolean isForeground) {
        this.isForeground = isForeground;
    }
}
