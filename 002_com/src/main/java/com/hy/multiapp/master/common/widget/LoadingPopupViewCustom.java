/*
 * Loading popup that uses its own layout and fills one message line. The showAd flag goes straight
 * to the base class at construction.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.hy.multiapp.master.R;

/**
 * 加载中弹窗；message 为空时显示默认文字
 */
public class LoadingPopupViewCustom extends BaseAdCenterPopupView {
    private final String message;

    public LoadingPopupViewCustom(Activity activity, String message, boolean showAd) {
        super(activity);
        this.message = message;
        setShowAd(showAd);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_loading;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Null and "" both fall back to the default loading string, because TextUtils.isEmpty
        // treats them the same.
        if (TextUtils.isEmpty(message)) {
            text(R.id.tvMessage, R.string.widget_loading);
        } else {
            text(R.id.tvMessage, message);
        }
    }
}
