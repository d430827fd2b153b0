/*
 * Informational popup with title, content and one button whose empty action just dismisses it, all
 * on the common layout.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;

/**
 * 自动续费说明弹窗
 */
public class AutoPayTipsPopup extends BaseAdCenterPopupView {
    public AutoPayTipsPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_auto_pay_title);
        text(R.id.tvContent, R.string.widget_auto_pay_content);
        button(R.id.btnConfirm, R.string.widget_known, () -> { });
    }
}
