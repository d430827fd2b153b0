package com.hy.multiapp.libnetwork.listener;

/**
 * token 失效（code 100）时回调 onTokenInvalidate 而不是 onFailure
 */
public interface OnNetworkCallbackWithTokenInvalidate<T> extends OnNetworkCallback {
    void onTokenInvalidate(T data);
}
