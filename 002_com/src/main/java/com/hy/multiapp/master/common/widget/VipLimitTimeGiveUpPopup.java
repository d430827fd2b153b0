/*
 * Fixed notice built from the give-up title and content strings, with one acknowledge button whose
 * own action is empty.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;

/**
 * 放弃限时优惠提示弹窗
 */
public class VipLimitTimeGiveUpPopup extends BaseAdCenterPopupView {
    public VipLimitTimeGiveUpPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_give_up_title);
        text(R.id.tvContent, R.string.widget_give_up_content);
        button(R.id.btnConfirm, R.string.widget_known, () -> { });
    }
}
