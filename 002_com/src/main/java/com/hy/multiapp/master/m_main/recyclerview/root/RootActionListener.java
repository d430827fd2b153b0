/*
 * Receives the main list's row actions: adding a user, opening a standard app, clicking or
 * long-clicking an app in a virtual user (with its list position), the per-user more button, and
 * privacy tools.
 */
package com.hy.multiapp.master.m_main.recyclerview.root;

import android.view.View;

import com.hy.multiapp.master.m_main.bean.AppEntry;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.VirtualUserRootItem;
import com.hy.multiapp.master.m_tools.bean.ToolEntry;

public interface RootActionListener {
    void onAddUserClick();

    void onStandardAppClick(AppEntry entry);

    void onDeviceAppClick(String packageName, InstallInfo info, int position);

    void onDeviceAppLongClick(String packageName, InstallInfo info, View view, int position);

    void onMoreClick(VirtualUserRootItem item, View view);

    void onPrivacyAppClick(ToolEntry entry);
}
