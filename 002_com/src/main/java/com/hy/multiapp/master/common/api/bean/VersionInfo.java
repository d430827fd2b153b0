/*
 * Read-only result of a version check: target version, download URL, notice text, update and
 * review flags, plus API and log server addresses, all exposed through plain getters.
 */
package com.hy.multiapp.master.common.api.bean;

/**
 * 版本检查结果，含 API 与打点地址
 */
public class VersionInfo {
    private String app_ver;
    private String apk_url;
    private String notice;
    private boolean need_update;
    private boolean review;
    private String api_url;
    private String log_url;

    public String getApp_ver() {
        return app_ver;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getNotice() {
        return notice;
    }

    public boolean isNeed_update() {
        return need_update;
    }

    public boolean isReview() {
        return review;
    }

    public String getApi_url() {
        return api_url;
    }

    public String getLog_url() {
        return log_url;
    }
}
