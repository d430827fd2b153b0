package com.hy.multiapp.master.m_addapp.bean;

import java.io.Serializable;

/**
 * A recommended app as the server lists it (field names as in its JSON).
 */
public class RecommendAppData implements Serializable {
    public String package_name;
    public String app_name;
    public int is_install;
    public String down_url;
    public String version;
    public String icon;
    public String remark;
}
