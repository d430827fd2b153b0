package com.hy.multiapp.master.common.utils;

import android.app.Application;
import android.content.Context;

import com.hy.multiapp.master.common.manager.ActivityStackManager;

public class ProcessUtils {

    public static String getCurrentProcessName(Context context) {
        // attachBaseContext runs before getApplicationContext() is set, so an Application is used as it is
        return ActivityStackManager.getProcessName(context instanceof Application
                ? (Application) context : (Application) context.getApplicationContext());
    }
}
