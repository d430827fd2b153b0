package com.hy.lib_statistics.entity;

public interface IIpInfoCallback {
    /** ipInfo is null on failure. */
    void onIpResult(IpInfo ipInfo);
}
