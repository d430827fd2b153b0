/*
 * Paywall before launching an app. Its body and buttons are chosen once in onCreate from two flags
 * fixed at construction. isOneDollar decides both the body wording and whether the ad button is
 * added, so it changes text and actions together.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 启动应用确认弹窗（付费或看广告）：adFree 时显示开通会员（disguise），isOneDollar 时显示看广告（forceOpen），关闭调用 onDismiss
 */
public class LaunchAppConfirmPopupAdPay extends BaseAdCenterPopupView {
    private final boolean adFree, isOneDollar;
    private final OnConfirmListener disguise, forceOpen;
    private final OnCancelListener onDismiss;

    public LaunchAppConfirmPopupAdPay(Activity activity, boolean adFree, boolean isOneDollar, OnConfirmListener disguise, OnConfirmListener forceOpen, OnCancelListener onDismiss) {
        super(activity);
        this.adFree = adFree;
        this.isOneDollar = isOneDollar;
        this.disguise = disguise;
        this.forceOpen = forceOpen;
        this.onDismiss = onDismiss;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_vip_func_title);
        text(R.id.tvContent, isOneDollar ? R.string.widget_ad_pay_content : R.string.widget_launch_pure_pay_content);
        // With both flags false only the ✕ is wired. With only adFree there is one confirm button
        // and the pure-pay text. With only isOneDollar there is the ad button and the ad-or-pay
        // text.
        if (adFree) {
            button(R.id.btnConfirm, R.string.widget_open_vip, call(disguise));
        }
        if (isOneDollar) {
            button(R.id.btnConfirm2, R.string.widget_watch_ad_free, call(forceOpen));
        }
        button(R.id.tvClose, "✕", call(onDismiss));
    }
}
