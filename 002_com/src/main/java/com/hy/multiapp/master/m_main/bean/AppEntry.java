package com.hy.multiapp.master.m_main.bean;

import android.graphics.drawable.Drawable;

import com.hy.multiapp.master.m_main.model.InstallInfo;

/**
 * A cell of the standard apps grid; built-in entries ("standard.function.builtInApp") carry an InstallInfo.
 */
public class AppEntry {
    public String type;
    public CharSequence name;
    public Drawable icon;
    public InstallInfo installInfo;
}
