/*
 * Static store of the statistics library's settings. init copies the host, channel and device
 * identifiers into fields that the getters return, and the two URL builders join the host with a
 * path. init must run first: before it the getters return null, and getPackageName throws on the
 * null context. The host is looked up on every URL call, so a system property set later still
 * takes effect.
 */
package com.hy.lib_statistics.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 描述：打点库的设置；System property api.base (e.g. http://127.0.0.1:8080) replaces the host
 **/
public class LibSetting {
    private static Context context;
    private static String host;
    private static String channel;
    private static String deviceId;
    private static String oaid;
    private static String androidId;
    private static String mac;
    private static String appVersion;
    private static String ua;

    /** productId is taken but not used by the log. */
    public static void init(Context ctx, String logHost, String appChannel, String productId, String devId,
                            String oaidStr, String androidIdStr, String macStr, String version, String userAgent) {
        // Keeps the application context, which outlives any Activity that is passed in.
        context = ctx.getApplicationContext();
        host = logHost;
        channel = appChannel;
        deviceId = devId;
        oaid = oaidStr;
        androidId = androidIdStr;
        mac = macStr;
        appVersion = version;
        ua = userAgent;
    }

    public static Context getContext() {
        return context;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getAppChannel() {
        return channel;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /** No IMEI is passed to init. */
    public static String getIMEI() {
        return "";
    }

    public static String getAndroidId() {
        return androidId;
    }

    public static String getMAC() {
        return mac;
    }

    public static String getUa() {
        return ua;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    private static String getHost() {
        String base = System.getProperty("api.base");
        // An unset or empty property falls back to the host given to init.
        return TextUtils.isEmpty(base) ? host : base;
    }

    public static String getEventUrl() {
        return getHost() + "/eventlog";
    }

    public static String getAdCfgUrl(String mkey) {
        // A null mkey is sent as an empty value; e.g. mkey "a b" gives ".../adcfg?mkey=a%20b".
        return getHost() + "/adcfg?mkey=" + Uri.encode(mkey == null ? "" : mkey);
    }
}
