/*
 * Static lookups that pass a fixed meta-data key and the given activity to AppEnvInfo.getMetaData,
 * returning whatever that call yields for each key.
 */
package com.hy.multiapp.master.common;

import android.app.Activity;

/**
 * 微信开放平台 AppId 与企业微信客服 CorpId，配置在清单的 meta-data 中
 */
public class WxConfig {
    public static final String META_WX_APP_ID = "WX_APP_ID";
    public static final String META_WX_CORP_ID = "WX_CORP_ID";

    public static String getWxAppId(Activity activity) {
        return AppEnvInfo.getMetaData(activity, META_WX_APP_ID);
    }

    public static String getWxCorpId(Activity activity) {
        return AppEnvInfo.getMetaData(activity, META_WX_CORP_ID);
    }
}
