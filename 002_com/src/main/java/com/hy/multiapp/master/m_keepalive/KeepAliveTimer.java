/*
 * Keeps a persisted tick counter advancing once a minute on the main thread while the process
 * runs. startTimer posts a self-rescheduling Runnable to a main-looper Handler. Each run loads the
 * last tick info from AppSettings, or a fresh object when none is stored, then increments the
 * count, stamps the current time and writes it back. The count therefore carries on from the
 * stored value, and the stamp shows when the process last ticked.
 */
package com.hy.multiapp.master.m_keepalive;

import android.os.Handler;
import android.os.Looper;

import com.hy.multiapp.master.common.AppSettings;

/**
 * 应用保活定时器
 * 作用：每分钟记录一次应用运行状态（嘀嗒次数与时间）
 */
public class KeepAliveTimer {

    private static KeepAliveTimer instance;

    private Handler handler;
    private boolean stopped = false;
    //嘀嗒间隔（毫秒）
    private static final long TICK_INTERVAL_MS = 60 * 1000;

    public KeepAliveTimer() {
        stopped = false;
        handler = new Handler(Looper.getMainLooper());
    }

    public static KeepAliveTimer getInstance() {
        if (instance == null) {
            instance = new KeepAliveTimer();
        }
        return instance;
    }

    /**
     * 记录本次嘀嗒信息
     * @return 最新的嘀嗒信息
     */
    private AliveRunningTimerTickInfo recordTick() {
        AliveRunningTimerTickInfo info = loadTickInfo();
        int tickCount = info.getTickCount();
        info.setTickCount(tickCount + 1);
        info.setTickTimeMs(System.currentTimeMillis());
        AppSettings.setLastAliveTimerTickInfo(info);
        return info;
    }

    /**
     * 加载嘀嗒信息
     * @return 嘀嗒信息
     */
    public AliveRunningTimerTickInfo loadTickInfo() {
        AliveRunningTimerTickInfo info =
                AppSettings.getLastAliveTimerTickInfo();
        if (info == null) {
            info = new AliveRunningTimerTickInfo();
        }

        return info;
    }

    private void onTick(AliveRunningTimerTickInfo info) {

    }

    /**
     * 开始定时器
     */
    public void startTimer() {
        // The first tick fires one full interval after this call, not immediately. Each call
        // starts its own independent chain, so two calls give two ticks per minute.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked at the start of every run, so once the flag is set the chain ends at its
                // next run without anything being removed from the Handler.
                if (stopped) return;

                AliveRunningTimerTickInfo tickInfo = recordTick();

                onTick(tickInfo);

                handler.postDelayed(this, TICK_INTERVAL_MS);
            }
        }, TICK_INTERVAL_MS);
    }

}
