/*
 * Mutable holder of a request URL and its body parameters; put chains and replaces any existing
 * key, and getMapBody returns the live map.
 */
package com.hy.multiapp.libnetwork.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求地址与请求参数（加密前的明文）
 */
public class ReqInfo {
    private final String requestUrl;
    private final Map<String, Object> mapBody = new HashMap<>();

    public ReqInfo(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public ReqInfo put(String key, Object value) {
        mapBody.put(key, value);
        return this;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public Map<String, Object> getMapBody() {
        return mapBody;
    }
}
