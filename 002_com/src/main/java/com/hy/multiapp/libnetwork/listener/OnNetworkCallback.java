package com.hy.multiapp.libnetwork.listener;

import com.hy.multiapp.libnetwork.bean.RespInfo;

public interface OnNetworkCallback {
    void onSuccess(RespInfo respInfo);

    /** respInfo is null when no reply envelope was read. */
    void onFailure(Throwable throwable, RespInfo respInfo);
}
