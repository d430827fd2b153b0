/*
 * Membership-only paywall with a fixed title and body. The confirm button runs disguise through
 * the base class wrapper.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 启动应用确认弹窗（仅付费）：开通会员 / 关闭
 */
public class LaunchAppConfirmPopupPurePay extends BaseAdCenterPopupView {
    private final OnConfirmListener disguise;

    public LaunchAppConfirmPopupPurePay(Activity activity, OnConfirmListener disguise) {
        super(activity);
        this.disguise = disguise;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_vip_func_title);
        text(R.id.tvContent, R.string.widget_launch_pure_pay_content);
        button(R.id.btnConfirm, R.string.widget_open_vip, call(disguise));
        // The ✕ gets an empty action, so no code from this class runs when it is tapped.
        button(R.id.tvClose, "✕", () -> { });
    }
}
