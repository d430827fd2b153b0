/*
 * Reply envelope whose data field arrives as text. The decrypted form is set afterwards through
 * the setter, and the typed getters parse that decrypted text.
 */
package com.hy.multiapp.libnetwork.bean;

import java.lang.reflect.Type;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * 服务器响应 {code, msg, time(秒), e(data 是否加密), data}
 */
public class RespInfo {
    private int code;
    private String msg;
    private long time;
    private boolean e;
    private String data;
    /**
     * transient keeps this field out of Gson serialization and parsing, so it is filled only
     * through setDecryptedData.
     */
    private transient String decryptedData;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public boolean isE() {
        return e;
    }

    public String getData() {
        return data;
    }

    public String getDecryptedData() {
        return decryptedData;
    }

    public void setDecryptedData(String decryptedData) {
        this.decryptedData = decryptedData;
    }

    /** null when the decrypted data is absent or does not parse. */
    public <T> T getDataObject(Class<T> clazz) {
        return GsonUtil.getObject(decryptedData, clazz);
    }

    /**
     * Type overload for generic targets such as lists, which a Class object cannot express.
     */
    public Object getDataObject(Type type) {
        return GsonUtil.getObject(decryptedData, type);
    }
}
