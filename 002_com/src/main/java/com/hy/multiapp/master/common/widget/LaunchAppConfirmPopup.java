/*
 * Asks how to start an app using three controls: a direct-launch button, a device-disguise button
 * and a ✕. Each control is wired through the base class helpers to its own listener. Only the body
 * text varies, and it switches to the gift wording when haveGift is true.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 启动应用确认弹窗：直接启动 / 设备伪装 / 关闭；haveGift 时显示赠送提示
 */
public class LaunchAppConfirmPopup extends BaseAdCenterPopupView {
    private final boolean haveGift;
    /**
     * One listener per control: confirm for the direct launch, disguise for the second button, and
     * close for the ✕.
     */
    private final OnConfirmListener confirm, close, disguise;

    public LaunchAppConfirmPopup(Activity activity, boolean haveGift, OnConfirmListener confirm, OnConfirmListener close, OnConfirmListener disguise) {
        super(activity);
        this.haveGift = haveGift;
        this.confirm = confirm;
        this.close = close;
        this.disguise = disguise;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_launch_title);
        text(R.id.tvContent, haveGift ? R.string.widget_launch_content_gift : R.string.widget_launch_content);
        button(R.id.btnConfirm, R.string.widget_launch_direct, call(confirm));
        button(R.id.btnConfirm2, R.string.widget_device_disguise, call(disguise));
        button(R.id.tvClose, "✕", call(close));
    }
}
