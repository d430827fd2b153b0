/*
 * Immutable summary of one request failure, worked out once in the constructor from the throwable
 * passed in.
 */
package com.hy.multiapp.libnetwork.bean;

import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * 请求失败信息；HTTP 状态码失败时 errorCode 为状态码
 */
public class ErrorInfo {
    private final Throwable throwable;
    private final int errorCode;
    private final String errorMsg;

    public ErrorInfo(Throwable throwable) {
        this.throwable = throwable;
        // Only RxHttp's status-code exception carries an HTTP status; any other throwable gets
        // code 0.
        this.errorCode = throwable instanceof HttpStatusCodeException
                ? ((HttpStatusCodeException) throwable).getStatusCode() : 0;
        this.errorMsg = throwable.getMessage();
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
