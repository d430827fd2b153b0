// Stand-in for the pksmo ad SDK's rewarded-video callback.
package com.pksmo.lib_ads;

public interface IRewardCallBack {
    void onRewardNoAdError(String code);

    void onRewardAdShow(String tag);

    void onReward(String tag);

    void onRewardAdClose(String tag);
}
