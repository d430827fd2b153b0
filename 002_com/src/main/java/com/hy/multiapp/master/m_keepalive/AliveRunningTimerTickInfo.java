/*
 * Holds a tick count and a tick time in milliseconds for the keep-alive timer; only the count can
 * be read back here.
 */
package com.hy.multiapp.master.m_keepalive;

/**
 * 保活定时器的嘀嗒记录
 */
public class AliveRunningTimerTickInfo {
    private int tickCount;
    private long tickTimeMs;

    public int getTickCount() {
        return tickCount;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    public void setTickTimeMs(long tickTimeMs) {
        this.tickTimeMs = tickTimeMs;
    }
}
