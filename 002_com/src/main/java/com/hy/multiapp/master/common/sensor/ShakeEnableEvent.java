/*
 * Immutable event carrying the new on or off state of shake.
 */
package com.hy.multiapp.master.common.sensor;

/**
 * 启用摇一摇功能变化事件
 */
public class ShakeEnableEvent {
    public final boolean enabled;

    public ShakeEnableEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
