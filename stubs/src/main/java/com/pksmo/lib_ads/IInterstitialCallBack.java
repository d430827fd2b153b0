// Stand-in for the pksmo ad SDK's interstitial-ad callback.
package com.pksmo.lib_ads;

public interface IInterstitialCallBack {
    void onInterstitialNoAdError(String code);

    void onInterstitialAdClose(String tag);
}
