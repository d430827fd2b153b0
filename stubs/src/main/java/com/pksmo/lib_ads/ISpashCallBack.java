// Stand-in for the pksmo ad SDK's splash-ad callback.
package com.pksmo.lib_ads;

public interface ISpashCallBack {
    void onSplashAdShow(double ecpm);

    void onSplashAdDismiss(double ecpm);

    void onSplashNoAdError(String code);

    void onSplashAdClick(double ecpm);

    void onSplashAdLoaded();

    void onSplashAdTick(long millisLeft);
}
