/*
 * Static helpers that toggle FLAG_SECURE on an activity window and otherwise pass straight through
 * to AppSettings for icon-switch, password-verified and password-mode state.
 */
package com.hy.multiapp.master.common.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.hy.multiapp.master.common.AppSettings;

/**
 * 应用密码、防截屏和图标切换的状态
 */
public class DeviceChecker {

    // 禁止截屏和最近任务中的预览
    public static void setScreenSecure(Activity activity, boolean secure) {
        // The flag applies only to this activity's window, so every screen that needs it calls
        // this itself.
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    // 有待生效的图标切换
    public static boolean needSwitchIcon() {
        return AppSettings.isNeedChangeMultiState();
    }

    // 安全密码已验证
    public static void setVerified(boolean verified) {
        AppSettings.setVerifiedPsw(verified);
    }

    // 开启/关闭应用密码
    public static void setEnabled(boolean enabled) {
        // Stored as the hide-mode setting, which is the same switch as the app password here.
        AppSettings.setHideMode(enabled);
    }
}
