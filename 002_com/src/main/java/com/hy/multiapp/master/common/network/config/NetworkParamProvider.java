/*
 * Gives LibNetwork the login token of the user saved in AppSettings.
 */
package com.hy.multiapp.master.common.network.config;

import android.content.Context;

import com.hy.multiapp.libnetwork.delegate.UserInfoDelegate;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.api.bean.UserInfo;

/**
 * 请求参数 token：取自已保存的用户信息，未登录时为空
 */
public class NetworkParamProvider implements UserInfoDelegate {

    public NetworkParamProvider(Context context) {
    }

    @Override
    public String getToken() {
        UserInfo userInfo = AppSettings.getUserInfo();
        // With no saved user this returns an empty string; a saved user whose token is null still
        // yields null.
        return userInfo == null ? "" : userInfo.getToken();
    }
}
