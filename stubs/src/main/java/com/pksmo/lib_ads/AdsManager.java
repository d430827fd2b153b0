// Stand-in for the pksmo ad SDK. Init succeeds locally; no ad ever fills: every request ends in its
// "no ad" callback on the main thread. A rewarded video grants its reward only after a test's own
// setTestReward(true).
package com.pksmo.lib_ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdsManager {
    public static final String NO_AD = "no_ad";
    private static volatile boolean initSuccess;
    private static volatile boolean testReward;
    private static volatile String adConfig;

    public static void init(Context context, String adConfig, String channel) {
        AdsManager.adConfig = adConfig;
        initSuccess = true;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setAdConfig(String adConfig) {
        AdsManager.adConfig = adConfig;
    }

    public static String getAdConfig() {
        return adConfig;
    }

    /** Test hook only: makes the next rewarded videos show and reward. */
    public static void setTestReward(boolean reward) {
        testReward = reward;
    }

    public static void showSplash(Activity activity, ISpashCallBack callBack) {
        post(() -> callBack.onSplashNoAdError(NO_AD));
    }

    public static void showNative(Activity activity, INativeExViews views) {
        post(() -> views.OnShowFailed(NO_AD));
    }

    public static void showInterstitial(Activity activity, IInterstitialCallBack callBack) {
        post(() -> callBack.onInterstitialNoAdError(NO_AD));
    }

    public static void showReward(Activity activity, IRewardCallBack callBack) {
        if (!testReward) {
            post(() -> callBack.onRewardNoAdError(NO_AD));
            return;
        }
        post(() -> {
            callBack.onRewardAdShow("reward");
            callBack.onReward("reward");
            callBack.onRewardAdClose("reward");
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
