/*
 * Form POST builder whose add puts a field on the FormParam and returns the builder for chaining.
 */
package com.hy.multiapp.libnetwork.rxhttp;

import rxhttp.wrapper.param.FormParam;

/**
 * @desc FormParam的链式调用封装
 */
public class RxHttpFormParam extends RxHttpAbstractBodyParam<FormParam, RxHttpFormParam> {
    public RxHttpFormParam(FormParam param) {
        super(param);
    }

    public RxHttpFormParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }
}
