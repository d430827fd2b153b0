/*
 * Read-only holder of two package-name lists; either getter returns null when its field was never
 * set.
 */
package com.hy.multiapp.master.common.cloudconfig;

import java.util.List;

/**
 * 云控配置
 */
public class CloudConfigInfo {
    private List<String> clone_pkg_list;
    private List<String> banned_tip_pkg_list;

    public List<String> getClone_pkg_list() {
        return clone_pkg_list;
    }

    public List<String> getBanned_tip_pkg_list() {
        return banned_tip_pkg_list;
    }
}
