/*
 * Read-only report reply payload, filled reflectively like BaseResponse; it holds two string keys
 * and four long values, each with a plain getter.
 */
package com.hy.lib_statistics.entity;

/**
 * 描述：上报结果（归因平台 val、监测 key、风险标签）
 **/
public class EventResponse {
    private String ekey;
    private long val;
    private String mkey;
    private long tags;
    private long smTags;
    private long volctags;

    public String getEkey() {
        return ekey;
    }

    public long getVal() {
        return val;
    }

    public String getMkey() {
        return mkey;
    }

    public long getTags() {
        return tags;
    }

    public long getSmTags() {
        return smTags;
    }

    public long getVolctags() {
        return volctags;
    }
}
