/*
 * Holds one upload's device and channel identity together with a batch of LogEvent records. It has
 * only setters, so the caller fills the fields and serialization reads them, with each field name
 * used as its key.
 */
package com.hy.lib_statistics;

import com.hy.lib_statistics.entity.LogEvent;

import java.util.List;

/**
 * 描述：上报的数据（Gson 序列化后加密）
 **/
public class PostLogData {
    private String deviceid;
    private String oaid;
    private String channel;
    private String host_pkg;
    /**
     * Keeps the list it is given rather than a copy, so later changes to that list show up in what
     * gets serialized.
     */
    private List<LogEvent> log;
    /**
     * LibSetting.getIMEI always returns an empty string, so this field is empty when it is filled
     * from there.
     */
    private String imei;
    private String androidid;
    private String mac;
    private String brand;
    private String model;
    private String mkey;
    private String ua;

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHost_pkg(String host_pkg) {
        this.host_pkg = host_pkg;
    }

    public void setLog(List<LogEvent> log) {
        this.log = log;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMkey(String mkey) {
        this.mkey = mkey;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }
}
