/*
 * Mutable holder of one cip string, handed to IIpInfoCallback results.
 */
package com.hy.lib_statistics.entity;

public class IpInfo {
    private String cip;

    public String getCip() {
        return cip;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }
}
