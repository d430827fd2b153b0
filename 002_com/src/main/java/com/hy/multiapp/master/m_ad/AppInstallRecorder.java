package com.hy.multiapp.master.m_ad;

import com.hy.multiapp.master.common.AppSettings;

/**
 * Keeps when each app was installed into each virtual user.
 */
public class AppInstallRecorder {
    private static final String KEY_PREFIX = "APP_INSTALL_TIME_";

    public static void record(int userId, String packageName) {
        AppSettings.saveLong(key(userId, packageName), System.currentTimeMillis());
    }

    private static String key(int userId, String packageName) {
        return KEY_PREFIX + userId + "_" + packageName;
    }
}
