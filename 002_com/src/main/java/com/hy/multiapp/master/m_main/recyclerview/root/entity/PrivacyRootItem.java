/*
 * Root entry for the encrypted-data section that carries no data of its own; the 3 it passes to
 * RootItem equals PrivacyRootProvider's view type.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.entity;

/**
 * 隐私根节点数据项（无数据）
 **/
public class PrivacyRootItem extends RootItem {

    public PrivacyRootItem() {
        super(3);
    }

}
