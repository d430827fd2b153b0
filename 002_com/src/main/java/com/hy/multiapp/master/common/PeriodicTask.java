/*
 * Runs onTick repeatedly on the main thread through a Handler until onTick returns false or stop
 * is called. Each reschedule reads the current interval, so setInterval changes the next delay.
 */
package com.hy.multiapp.master.common;

import android.os.Handler;
import android.os.Looper;

public abstract class PeriodicTask {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval;
	private boolean running;

	public PeriodicTask(long interval) {
		this.interval = interval;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void start() {
		if (running) {
			return;
		}
		running = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!running) {
					return;
				}
				// 返回 true 时按间隔继续执行，否则停止
				if (onTick()) {
					handler.postDelayed(this, interval);
				} else {
					stop();
				}
			}
		});
	}

	public void stop() {
		running = false;
		// A null token removes every pending callback, so a tick already queued is cancelled.
		handler.removeCallbacksAndMessages(null);
	}

	public abstract boolean onTick();
}
