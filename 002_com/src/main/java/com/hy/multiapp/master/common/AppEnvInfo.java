/*
 * Static builders of readable device and install strings, drawn from DeviceInfoUtils,
 * ChannelUtils, AppSettings and the manifest. Only getDeviceDetail and getMetaData read their
 * Context argument; the other methods ignore it.
 */
package com.hy.multiapp.master.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.utils.ChannelUtils;

/**
 * 设备与安装包的环境信息
 */
public class AppEnvInfo {

    // 给客服看的设备信息：设备 ID，已登录时加上用户 ID
    public static String getDeviceInfo(Context context) {
        String info = "设备ID：" + CommonHelper.getUserLoginDeviceIdCached();
        UserInfo userInfo = AppSettings.getUserInfo();
        // The user ID line appears only when a user is stored with a non-empty ID.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUser_id())) {
            info += "\n用户ID：" + userInfo.getUser_id();
        }
        return info;
    }

    public static String getDeviceSummary(Context context) {
        return DeviceInfoUtils.getBrand() + " " + DeviceInfoUtils.getModel() + " Android " + DeviceInfoUtils.getOsVersion();
    }

    public static String getDeviceDetail(Context context) {
        // Three lines: the summary with the SDK level, then manufacturer/brand, then package,
        // version and channel.
        return getDeviceSummary(context) + " (SDK " + Build.VERSION.SDK_INT + ")\n"
                + getBrandInfo(context) + "\n"
                + context.getPackageName() + " " + ChannelUtils.getAppVersion(context) + " " + ChannelUtils.getChannelName(context);
    }

    public static String getBrandInfo(Context context) {
        return DeviceInfoUtils.getManufacturer() + "/" + DeviceInfoUtils.getBrand();
    }

    // 清单 <meta-data> 的值，没有时为 ""
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get returns an Object, so a number or boolean comes back through String.valueOf;
            // e.g. an integer 3 becomes "3".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        // A missing key, a null value or an unknown package all give "".
        return "";
    }
}
