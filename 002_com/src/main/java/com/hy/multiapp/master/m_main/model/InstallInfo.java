/*
 * Carries one app's display and install data as public mutable fields. Neither constructor sets
 * icon (the second passes null), recommend, running or masked, so those keep Java defaults until
 * something assigns them.
 */
package com.hy.multiapp.master.m_main.model;

import android.graphics.drawable.Drawable;

import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;

import io.busniess.va.home.models.AppInfoLite;

/**
 * An app in a virtual user: to be installed, installed, or a list cell (showType).
 */
public class InstallInfo {
    public int showType;
    public String packageName;
    public Drawable icon;
    public CharSequence name;
    public String path;
    public int userId;
    public boolean fastOpen;
    public RecommendAppData recommend;
    public boolean running;
    public boolean masked;

    public InstallInfo(int showType, String packageName, Drawable icon, String name, int userId, boolean fastOpen) {
        this.showType = showType;
        this.packageName = packageName;
        this.icon = icon;
        this.name = name;
        this.userId = userId;
        this.fastOpen = fastOpen;
    }

    /**
     * Builds an entry from an AppInfoLite. It fixes showType at 0 and icon at null, and copies
     * path, package name, app name and fastOpen from the source, so appInfoLite must not be null.
     */
    public InstallInfo(AppInfoLite appInfoLite, int userId) {
        this(0, appInfoLite.packageName, null, appInfoLite.appName, userId, appInfoLite.fastOpen);
        this.path = appInfoLite.path;
    }
}
