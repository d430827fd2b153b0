/*
 * Started service through which clone processes report foreground changes. Each start updates a
 * shared foreground package and posts a VaStatusEvent on EventBus.
 */
package com.hy.multiapp.master.m_va.delegate;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hy.multiapp.master.common.event.VaStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives clones' foreground changes (from their processes) and posts them as VaStatusEvent.
 */
public class MessengerService extends Service {
    private static final String EXTRA_PACKAGE = "package";
    private static final String EXTRA_FOREGROUND = "foreground";

    /**
     * The field is volatile so that getForegroundPackage sees the latest write when called from
     * other threads.
     */
    private static volatile String sForegroundPackage;

    public static String getForegroundPackage() {
        return sForegroundPackage;
    }

    public static void notifyStatus(Context context, String packageName, boolean foreground) {
        context.startService(new Intent(context, MessengerService.class)
                .putExtra(EXTRA_PACKAGE, packageName).putExtra(EXTRA_FOREGROUND, foreground));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_PACKAGE)) {
            String packageName = intent.getStringExtra(EXTRA_PACKAGE);
            boolean foreground = intent.getBooleanExtra(EXTRA_FOREGROUND, false);
            // A background report clears the value only when it names the current package, so a
            // late report from one clone does not wipe out another clone that has come forward.
            if (foreground) {
                sForegroundPackage = packageName;
            } else if (packageName.equals(sForegroundPackage)) {
                sForegroundPackage = null;
            }
            EventBus.getDefault().post(new VaStatusEvent(foreground, sForegroundPackage));
        }
        // A sticky restart delivers a null intent, which the check above ignores. onBind returns
        // null, so the service can only be started, not bound.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
