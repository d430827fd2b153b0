/*
 * Root entry for the standard app grid, wrapping the AppEntry list that StandardRootProvider
 * binds; the 0 it passes to RootItem equals that provider's view type.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.entity;

import com.hy.multiapp.master.m_main.bean.AppEntry;

import java.util.List;

/**
 * 标准根节点数据项
 **/
public class StandardRootItem extends RootItem {

    public List<AppEntry> getApps() {
        return apps;
    }

    private List<AppEntry> apps;

    public StandardRootItem(List<AppEntry> apps) {
        super(0);
        this.apps = apps;
    }


}
