/*
 * Packs a clone user id and a package name into one "userId:packageName" string for a launcher
 * shortcut, and reads it back; parse returns null instead of throwing on any malformed input.
 */
package com.hy.multiapp.master.m_shortcut;

import android.text.TextUtils;

/**
 * 桌面快捷方式启动参数：分身用户id + 包名，存为 "userId:packageName"
 */
public class ShortcutLaunchParam {
    private final int userId;
    private final String packageName;

    public ShortcutLaunchParam(int userId, String packageName) {
        this.userId = userId;
        this.packageName = packageName;
    }

    public int getUserId() {
        return userId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String toParamString() {
        return userId + ":" + packageName;
    }

    public static ShortcutLaunchParam parse(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        int index = param.indexOf(':');
        // Rejects a missing colon (-1), a leading colon (0) and a trailing one. For example,
        // "10:com.example.app" splits at index 2 into 10 and "com.example.app", and any later
        // colons stay in the package name.
        if (index <= 0 || index == param.length() - 1) {
            return null;
        }
        try {
            return new ShortcutLaunchParam(Integer.parseInt(param.substring(0, index)), param.substring(index + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
