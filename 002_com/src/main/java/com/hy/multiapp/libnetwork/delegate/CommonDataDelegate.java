/*
 * Single-method source of the shared parameters that each request carries.
 */
package com.hy.multiapp.libnetwork.delegate;

import java.util.Map;

/**
 * 每个请求都带上的公共参数
 */
public interface CommonDataDelegate {
    Map<String, Object> getCommonData();
}
