/*
 * Concrete builder for requests without a body, made by get; it adds nothing to RxHttp.
 */
package com.hy.multiapp.libnetwork.rxhttp;

import rxhttp.wrapper.param.NoBodyParam;

/**
 * @desc NoBodyParam的链式调用封装
 */
public class RxHttpNoBodyParam extends RxHttp<NoBodyParam, RxHttpNoBodyParam> {
    public RxHttpNoBodyParam(NoBodyParam param) {
        super(param);
    }
}
