/*
 * The channel name is the compile-time AppConstants value; the version name is read from the
 * installed package and falls back to the compile-time one.
 */
package com.hy.multiapp.master.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.hy.multiapp.master.AppConstants;

/**
 * 渠道与版本
 */
public class ChannelUtils {

    // 打包时的渠道名
    public static String getChannelName(Context context) {
        return AppConstants.CHANNEL_NAME;
    }

    // 安装包的版本名，读不到时用编译时的版本名
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null or empty versionName falls through to the fallback, as does a missing
            // package.
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return AppConstants.VERSION_NAME;
    }
}
