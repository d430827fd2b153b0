/*
 * Gets the body on success; otherwise a status code or -1, with a message.
 */
package com.hy.lib_statistics.utils;

/**
 * HTTP 文本回调（HttpHelper 使用）
 */
public interface HttpCallback {
    void onSuccess(String body);

    void onFailure(int code, String msg, Throwable e);
}
