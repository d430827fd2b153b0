/*
 * Returns the compile-time AppConstants.VERSION_NAME; unlike ChannelUtils.getAppVersion it never
 * reads the installed package info.
 */
package com.hy.multiapp.master.common.network.config;

import android.content.Context;

import com.hy.multiapp.libnetwork.delegate.PackageInfoDelegate;
import com.hy.multiapp.master.AppConstants;

/**
 * 请求参数 version：服务器按版本处理请求与响应
 */
public class NetworkResponseHandler implements PackageInfoDelegate {

    public NetworkResponseHandler(Context context) {
    }

    @Override
    public String getVersionName() {
        return AppConstants.VERSION_NAME;
    }
}
