/*
 * Centered notice with fixed title and content strings and one acknowledge button. That button is
 * wired through the base class call() wrapper to the cancel-type listener given at construction,
 * not to a confirm listener.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnCancelListener;

/**
 * 重要功能使用说明弹窗
 */
public class ImportantFuncUsagePopup extends BaseAdCenterPopupView {
    private final OnCancelListener clickListener;

    public ImportantFuncUsagePopup(Activity activity, OnCancelListener clickListener) {
        super(activity);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_important_func_title);
        text(R.id.tvContent, R.string.widget_important_func_content);
        button(R.id.btnConfirm, R.string.widget_known, call(clickListener));
    }
}
