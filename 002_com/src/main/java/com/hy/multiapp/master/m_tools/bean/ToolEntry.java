package com.hy.multiapp.master.m_tools.bean;

/**
 * A tool entry of a group (e.g. "加密资料"), identified by id.
 */
public class ToolEntry {
    private final String group;
    private final int id;
    private final int iconRes;
    private final String name;

    public ToolEntry(String group, int id, int iconRes, String name) {
        this.group = group;
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
