/*
 * Receives the init result, each successful report's key and risk tags, and any ad config update.
 */
package com.hy.lib_statistics;

/**
 * 描述：打点初始化与上报结果回调
 **/
public interface IFinishPostCallback {

    void onInitResult(boolean isAscribed, String adCfg);

    void onPostSuccess(String ekey, long riskTags);

    void onAdConfigChange(String adCfg);
}
