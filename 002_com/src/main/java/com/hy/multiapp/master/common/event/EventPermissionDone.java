/*
 * Immutable event carrying whether the permission check ended granted.
 */
package com.hy.multiapp.master.common.event;

/**
 * 权限检查完成事件
 */
public class EventPermissionDone {
    public final boolean granted;

    public EventPermissionDone(boolean granted) {
        this.granted = granted;
    }
}
