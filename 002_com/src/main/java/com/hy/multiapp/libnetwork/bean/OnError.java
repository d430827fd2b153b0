/*
 * RxJava error consumer that lets a lambda implement only onError, while accept wraps each
 * throwable in an ErrorInfo.
 */
package com.hy.multiapp.libnetwork.bean;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * RxJava 的错误回调，转为 ErrorInfo
 */
public interface OnError extends Consumer<Throwable> {

    @Override
    default void accept(Throwable throwable) throws Throwable {
        onError(new ErrorInfo(throwable));
    }

    void onError(ErrorInfo errorInfo);
}
