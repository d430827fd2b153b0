/*
 * Read-only user record: id, phone, login token, two VIP flags and two time strings kept as raw
 * text, so callers parse them with the pattern noted above.
 */
package com.hy.multiapp.master.common.api.bean;

/**
 * 用户信息；时间格式 yyyy-MM-dd HH:mm:ss
 */
public class UserInfo {
    private String user_id;
    private String phone;
    private String token;
    private boolean is_vip;
    private boolean forever_vip;
    private String register_time;
    private String vip_expire_time;

    public String getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reports is_vip only; the permanent-VIP case is the separate forever_vip flag.
     */
    public boolean isVipUser() {
        return is_vip;
    }

    public boolean isForeverVipUser() {
        return forever_vip;
    }

    public String getRegister_time() {
        return register_time;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }
}
