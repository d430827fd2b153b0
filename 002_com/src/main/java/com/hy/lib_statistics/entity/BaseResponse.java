/*
 * Generic reply envelope with no setters or constructor, so its fields can only be filled
 * reflectively, as a JSON parser does.
 */
package com.hy.lib_statistics.entity;

/**
 * 描述：响应 {code, msg, time(秒), e, data}
 **/
public class BaseResponse<T> {
    private int code;
    private String msg;
    private long time;
    private boolean e;
    private T data;

    public int getCode() {
        return code;
    }

    public long getTime() {
        return time;
    }

    public boolean isE() {
        return e;
    }

    public T getData() {
        return data;
    }
}
