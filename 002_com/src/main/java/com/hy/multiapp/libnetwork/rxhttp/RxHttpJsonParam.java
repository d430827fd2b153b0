/*
 * Wraps an RxHttp JsonParam so JSON body fields can be added in a fluent chain: each method
 * forwards to the wrapped param held by the base class and returns this wrapper, so calls build
 * one shared JSON body in call order.
 */
package com.hy.multiapp.libnetwork.rxhttp;

import com.google.gson.JsonObject;

import java.util.Map;

import rxhttp.wrapper.param.JsonParam;

/**
 * @desc JsonParam的链式调用封装
 */
public class RxHttpJsonParam extends RxHttpAbstractBodyParam<JsonParam, RxHttpJsonParam> {
    public RxHttpJsonParam(JsonParam param) {
        super(param);
    }

    public RxHttpJsonParam addAll(Map<String, ?> map) {
        param.addAll(map);
        return this;
    }

    public RxHttpJsonParam addAll(String jsonString) {
        param.addAll(jsonString);
        return this;
    }

    public RxHttpJsonParam addAll(JsonObject jsonObject) {
        param.addAll(jsonObject);
        return this;
    }

    /**
     * Adds the pair only when isAdd is true; with false the body is left unchanged, but the chain
     * still continues.
     */
    public RxHttpJsonParam add(String key, Object value, boolean isAdd) {
        if (isAdd)
            param.add(key, value);
        return this;
    }

    public RxHttpJsonParam add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    public RxHttpJsonParam addJsonElement(String key, String value) {
        param.addJsonElement(key, value);
        return this;
    }
}
