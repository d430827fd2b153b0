/*
 * Event pairing a foreground flag with a package name; both fields are public and can change after
 * construction.
 */
package com.hy.multiapp.master.common.event;

/**
 * 分身应用前后台状态事件
 */
public class VaStatusEvent {
    public boolean isForeground;
    public String foregroundPackage;

    public VaStatusEvent(boolean isForeground, String foregroundPackage) {
        this.isForeground = isForeground;
        this.foregroundPackage = foregroundPackage;
    }
}
