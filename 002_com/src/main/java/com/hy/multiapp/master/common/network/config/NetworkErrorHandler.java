/*
 * Implements DeviceInfoDelegate with no members of its own, so it adds no behaviour beyond the
 * interface.
 */
package com.hy.multiapp.master.common.network.config;

import android.content.Context;

import com.hy.multiapp.libnetwork.delegate.DeviceInfoDelegate;

/**
 * 占 LibNetwork.init 的设备信息位；LibNetwork 只保存它
 */
public class NetworkErrorHandler implements DeviceInfoDelegate {

    public NetworkErrorHandler(Context context) {
    }
}
