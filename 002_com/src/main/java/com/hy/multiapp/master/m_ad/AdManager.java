/*
 * Static wrapper around the ad SDK that records the Application and forwards initialisation and
 * show calls. The one-argument init takes the SDK's stored config and a cached source channel.
 * initAdConfig stores a newer config and starts the SDK only if it is not running. The show
 * methods turn SDK callbacks into AddAppAdListener calls, and each failure or close callback ends
 * with onDismissed.
 */
package com.hy.multiapp.master.m_ad;

import android.app.Activity;
import android.app.Application;

import com.hy.multiapp.master.common.CommonHelper;
import com.pksmo.lib_ads.AdsManager;
import com.pksmo.lib_ads.IInterstitialCallBack;
import com.pksmo.lib_ads.INativeExViews;
import com.pksmo.lib_ads.IRewardCallBack;
import com.pksmo.lib_ads.ISpashCallBack;

/**
 * The app's entry to the ad SDK.
 */
public class AdManager {

    /**
     * Set by preInit and by the three-argument init.
     */
    private static Application sApp;

    /**
     * Only records the Application; the SDK is not started until init.
     */
    public static void preInit(Application app) {
        sApp = app;
    }

    public static void init(Application app) {
        init(app, AdsManager.getAdConfig(), CommonHelper.getSourceChannelCached());
    }

    public static void init(Application app, String adConfig, String channel) {
        sApp = app;
        AdsManager.init(app, adConfig, channel);
    }

    public static boolean isInitSuccess() {
        return AdsManager.isInitSuccess();
    }

    /** A new ad config from the event-log server; the SDK is started with it if it is not yet. */
    public static void initAdConfig(Application app, String adConfig, String channel) {
        // A null config is not stored, but the init below still receives the argument itself.
        if (adConfig != null) {
            AdsManager.setAdConfig(adConfig);
        }
        // The guard means a config refresh on an already started SDK only updates the config.
        if (!isInitSuccess()) {
            init(app, adConfig, channel);
        }
    }

    public static void showSplashAd(Activity activity, ISpashCallBack callBack) {
        AdsManager.showSplash(activity, callBack);
    }

    public static void showNativeAd(Activity activity, INativeExViews views) {
        AdsManager.showNative(activity, views);
    }

    /** Interstitial shown when an app is added: finished once closed, failed when none shows. */
    public static void showAddAppAd(Activity activity, AddAppAdListener listener) {
        AdsManager.showInterstitial(activity, new IInterstitialCallBack() {
            @Override
            public void onInterstitialNoAdError(String code) {
                // On failure the order is onAdFailed then onDismissed, with no onAdFinished, so
                // callers can tell a missing ad from one that was shown.
                listener.onAdFailed();
                listener.onDismissed();
            }

            @Override
            public void onInterstitialAdClose(String tag) {
                // On close the order is onAdClosed, onAdFinished, then onDismissed.
                listener.onAdClosed();
                listener.onAdFinished();
                listener.onDismissed();
            }
        });
    }

    /** Rewarded video: onRewarded only when the SDK grants the reward. */
    public static void showRewardAd(Activity activity, AddAppAdListener listener) {
        AdsManager.showReward(activity, new IRewardCallBack() {
            @Override
            public void onRewardNoAdError(String code) {
                listener.onAdFailed();
                listener.onDismissed();
            }

            @Override
            public void onRewardAdShow(String tag) {
            }

            @Override
            public void onReward(String tag) {
                // onRewarded comes only from this SDK callback; neither the close path nor the
                // failure path calls it.
                listener.onRewarded();
            }

            @Override
            public void onRewardAdClose(String tag) {
                // Uses the same close sequence as the interstitial, whether or not onRewarded came
                // first.
                listener.onAdClosed();
                listener.onAdFinished();
                listener.onDismissed();
            }
        });
    }
}
