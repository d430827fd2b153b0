package com.hy.multiapp.master.m_main.recyclerview.root.entity;

/**
 * A row of the main list; its type picks the provider (0 standard, 1 virtual user, 2 add user, 3 privacy).
 */
public class RootItem {
    private final int itemType;

    public RootItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }
}
