/*
 * Keeps the ad configuration in a static in-memory field that fetchAdConfig fills asynchronously
 * from the network, and also saves it through AppSettings. getAdConfig prefers the memory copy,
 * then the saved copy, then a new empty object, so callers never receive null. A failed or empty
 * fetch clears the memory copy, so later reads fall back to the last saved one.
 */
package com.hy.multiapp.master.common.adconfig;

import android.content.Context;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.network.NetworkRequests;

/*
 * 广告配置管理器，负责拉取和缓存广告配置
 */
public class AdConfigManager {

    /**
     * Shared across the process and written from the network callback; it is null until a fetch
     * succeeds.
     */
    private static AdConfigInfo cachedAdConfig;
    private static Context appContext;

    /***
     * 获取广告配置（优先使用缓存，否则尝试本地保存的配置，再否则返回空对象）
     */
    public static AdConfigInfo getAdConfig() {
        if (cachedAdConfig != null) return cachedAdConfig;
        // 尝试从本地读取
        AdConfigInfo local = loadLocalConfig();
        // The saved copy is not put into memory, so each call re-reads it until a fetch succeeds.
        if (local != null) return local;
        // 返回空对象，避免空指针异常
        return new AdConfigInfo();
    }

    /***
     * 拉取广告配置
     */
    public static void fetchAdConfig() {
        NetworkRequests.requestAdConfig(new OnNetworkCallback() {
            @Override
            public void onFailure(Throwable e, RespInfo response) {
                // Only the memory copy is cleared; the saved copy stays and is still served.
                cachedAdConfig = null;
            }

            @Override
            public void onSuccess(RespInfo response) {
                AdConfigInfo data = response.getDataObject(AdConfigInfo.class);
                if (data != null) {
                    cachedAdConfig = data;
                    saveAdConfig(data);
                } else {
                    cachedAdConfig = null;
                }
            }
        });
    }

    /**
     * 从本地读取已保存的广告配置
     */
    private static AdConfigInfo loadLocalConfig() {
        return AppSettings.getAdConfig();
    }

    /**
     * 设置 Context
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /***
     * 保存广告配置到本地
     */
    private static void saveAdConfig(AdConfigInfo config) {
        AppSettings.setAdConfig(config);
    }
}
