/*
 * Builds, on every call, a fresh map of device, channel, package and build fields for each
 * request. Values come from CommonHelper caches and lookups, the context's package name,
 * AppConstants and android.os.Build.
 */
package com.hy.multiapp.master.common.network.config;

import android.content.Context;
import android.os.Build;

import com.hy.multiapp.libnetwork.delegate.CommonDataDelegate;
import com.hy.multiapp.master.AppConstants;
import com.hy.multiapp.master.common.CommonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求都带的设备与渠道信息（加密在 edata 里）
 */
public class NetworkHeaderProvider implements CommonDataDelegate {
    private final Context context;

    public NetworkHeaderProvider(Context context) {
        this.context = context;
    }

    @Override
    public Map<String, Object> getCommonData() {
        // A new map per call means a caller can modify the result without affecting later
        // requests.
        Map<String, Object> map = new HashMap<>();
        map.put("device_id", CommonHelper.getUserLoginDeviceIdCached());
        map.put("oaid", CommonHelper.getOaid());
        map.put("android_id", CommonHelper.getAndroidId());
        map.put("channel", CommonHelper.getSourceChannelCached());
        // The package name comes from the stored context, which is why the constructor keeps it.
        map.put("pkg", context.getPackageName());
        map.put("ver_code", AppConstants.VERSION_CODE);
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        // os_ver is the SDK level as an int, for example 33, not a release name.
        map.put("os_ver", Build.VERSION.SDK_INT);
        return map;
    }
}
