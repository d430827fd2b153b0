/*
 * Callback with one method for each outcome of a storage permission request.
 */
package com.hy.multiapp.master.common.manager.permission;

/**
 * 存储权限申请结果
 */
public interface StoragePermRequestListener {
    void onGrant();

    void onDenied();
}
