/*
 * Reads the platform status bar height and makes the status bar transparent while choosing whether
 * the page's root view pads itself for system windows.
 */
package com.hy.multiapp.master.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    // 状态栏透明；fit 为 true 时页面内容让出状态栏的位置
    public static void fitSystemWindowAndSetStatusBarTranslate(Activity activity, boolean fit) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Before setContentView there is no child, so only the color changes.
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fit);
            // Requests fresh insets so the fitsSystemWindows change applies without waiting for
            // another layout pass.
            root.requestApplyInsets();
        }
    }
}
