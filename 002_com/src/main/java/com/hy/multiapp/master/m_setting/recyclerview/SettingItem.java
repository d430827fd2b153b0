/*
 * Wraps one settings-list row. getItemType returns the stored viewType, so the adapter picks the
 * layout registered under that number. A divider needs no function, and the adapter skips rows
 * without one.
 */
package com.hy.multiapp.master.m_setting.recyclerview;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 设置列表的一行：viewType 0 = 功能项，1 = 分隔
 */
public class SettingItem implements MultiItemEntity {
    private final int viewType;
    private final SettingFunction function;

    public SettingItem(int viewType, SettingFunction function) {
        this.viewType = viewType;
        this.function = function;
    }

    public int getViewType() {
        return viewType;
    }

    public SettingFunction getFunction() {
        return function;
    }

    @Override
    public int getItemType() {
        return viewType;
    }
}
