/*
 * Fixed-text variant with a no-purchase message, an open-VIP confirm button and a close button.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 应用设备伪装弹窗（仅付费）：开通会员 / 关闭
 */
public class ApplyDeviceDisguisePopupPurePay extends BaseAdCenterPopupView {
    private final OnConfirmListener confirm;

    public ApplyDeviceDisguisePopupPurePay(Activity activity, OnConfirmListener confirm) {
        super(activity);
        this.confirm = confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_device_disguise);
        text(R.id.tvContent, R.string.widget_disguise_no_buy_content);
        button(R.id.btnConfirm, R.string.widget_open_vip, call(confirm));
        // The empty action means tapping the close mark only dismisses the popup.
        button(R.id.tvClose, "✕", () -> { });
    }
}
