package com.hy.multiapp.master.m_va.delegate;

import android.content.Context;

import com.elrozo.virtual.client.core.AppCallback;
import com.hy.multiapp.master.App;

/**
 * Engine callback in a clone's process: reports the clone in the foreground to the main app.
 */
public class VaAppCallback implements AppCallback {
    private final App mApp;

    public VaAppCallback(App app) {
        mApp = app;
    }

    @Override
    public void beforeStartApplication(String packageName, String processName, Context context) {
        MessengerService.notifyStatus(mApp, packageName, true);
    }
}
