/*
 * Mutable event record where only uuid has a getter, so k, v and t leave the object only through
 * serialization, such as PostLogData's log list.
 */
package com.hy.lib_statistics.entity;

/**
 * 描述：一个打点（k 事件名，v 属性 JSON，t 毫秒）
 **/
public class LogEvent {
    private String uuid;
    private String k;
    private String v;
    private long t;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setT(long t) {
        this.t = t;
    }
}
