/*
 * Intermediate builder level for params with a body; it adds nothing and only narrows the type
 * bounds.
 */
package com.hy.multiapp.libnetwork.rxhttp;

import rxhttp.wrapper.param.AbstractBodyParam;

/**
 * @desc 带请求体的请求的链式调用封装
 */
public class RxHttpAbstractBodyParam<P extends AbstractBodyParam<P>, R extends RxHttpAbstractBodyParam<P, R>> extends RxHttp<P, R> {
    protected RxHttpAbstractBodyParam(P param) {
        super(param);
    }
}
