package com.hy.multiapp.master.common.utils;

import android.app.Application;
import android.content.Context;

import com.hy.multiapp.master.common.manager.ActivityStackManager;

public class ProcessUtils {

    public static String getCurrentProcessName(Context context) {
        return ActivityStackManager.getProcessName((Application) context.getApplicationContext());
    }
}
