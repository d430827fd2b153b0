/*
 * Thin wrappers that each send a named API action through LibNetwork.request to one shared
 * endpoint URL, adding the action's parameters to a fresh ReqInfo. Results arrive through the
 * caller's OnNetworkCallback; what happens inside LibNetwork, including the extra boolean some
 * calls pass, lies outside this class.
 */
package com.hy.multiapp.master.common.network;

import android.text.TextUtils;

import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ReqInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.CommonHelper;

/**
 * 应用的 API 调用。System property api.base (e.g. http://127.0.0.1:8080) points them at that server.
 */
public class NetworkRequests {

    /**
     * A set, non-empty api.base wins and gets /open.html appended, so a base ending in :8080
     * becomes that base followed by /open.html; null or empty falls back to
     * CommonHelper.getOpenPageUrl.
     */
    public static String getApiUrl() {
        String base = System.getProperty("api.base");
        return TextUtils.isEmpty(base) ? CommonHelper.getOpenPageUrl() : base + "/open.html";
    }

    /**
     * A new ReqInfo per call keeps parameters added by one request out of every other request.
     */
    private static ReqInfo req() {
        return new ReqInfo(getApiUrl());
    }

    public static void checkVersion(OnNetworkCallback callback) {
        // checkVersion, sendSmsCode, login and syncServerTime pass false as the extra argument;
        // the remaining calls use the overload without it.
        LibNetwork.request("version_check", req(), false, callback);
    }

    public static void sendSmsCode(String phone, OnNetworkCallback callback) {
        LibNetwork.request("sms_send", req().put("phone", phone), false, callback);
    }

    public static void login(String phone, String smsCode, OnNetworkCallback callback) {
        LibNetwork.request("user_login", req().put("phone", phone).put("code", smsCode), false, callback);
    }

    public static void logout(OnNetworkCallback callback) {
        LibNetwork.request("user_logout", req(), callback);
    }

    public static void getUserInfo(OnNetworkCallback callback) {
        LibNetwork.request("user_info", req(), callback);
    }

    public static void getGoodsPayConfig(OnNetworkCallback callback) {
        LibNetwork.request("goods_config", req(), callback);
    }

    public static void createPayOrder(int itemId, String channel, OnNetworkCallback callback) {
        // The item id is sent under the key itemid and the channel string unchanged under channel.
        LibNetwork.request("pay_create", req().put("itemid", itemId).put("channel", channel), callback);
    }

    public static void queryOrder(String outTradeNo, OnNetworkCallback callback) {
        LibNetwork.request("pay_query", req().put("out_trade_no", outTradeNo), callback);
    }

    public static void recoverOrder(OnNetworkCallback callback) {
        LibNetwork.request("pay_recover", req(), callback);
    }

    public static void getRecommendApps(int scene, OnNetworkCallback callback) {
        // The int scene is passed through as is; its meaning is decided by the server.
        LibNetwork.request("recommend_apps", req().put("scene", scene), callback);
    }

    public static void syncServerTime(OnNetworkCallback callback) {
        LibNetwork.request("server_time", req(), false, callback);
    }

    public static void requestAdConfig(OnNetworkCallback callback) {
        LibNetwork.request("ad_config", req(), callback);
    }
}
