/*
 * Fills the shared popup layout through the base text and button helpers; the content text and the
 * confirm label depend on noBayProp. Both buttons dismiss before calling their listener, and a
 * null listener does nothing.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 应用设备伪装确认弹窗；noBayProp（未购买）时确认按钮为开通会员
 */
public class ApplyDeviceDisguisePopup extends BaseAdCenterPopupView {
    private final boolean noBayProp;
    /**
     * cancel is an OnConfirmListener, so call(cancel) resolves to the OnConfirmListener overload
     * and runs onConfirm.
     */
    private final OnConfirmListener confirm, cancel;

    public ApplyDeviceDisguisePopup(Activity activity, boolean noBayProp, OnConfirmListener confirm, OnConfirmListener cancel) {
        super(activity);
        this.noBayProp = noBayProp;
        this.confirm = confirm;
        this.cancel = cancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_device_disguise);
        text(R.id.tvContent, noBayProp ? R.string.widget_disguise_no_buy_content : R.string.widget_disguise_content);
        // With noBayProp true the button shows the open-VIP label but still runs the same confirm
        // listener.
        button(R.id.btnConfirm, noBayProp ? R.string.widget_open_vip : R.string.widget_confirm, call(confirm));
        button(R.id.btnCancel, R.string.widget_cancel, call(cancel));
    }
}
