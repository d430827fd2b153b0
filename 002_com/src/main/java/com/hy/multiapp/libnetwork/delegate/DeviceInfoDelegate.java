package com.hy.multiapp.libnetwork.delegate;

/**
 * 设备信息委托；LibNetwork 只保存它
 */
public interface DeviceInfoDelegate {
}
