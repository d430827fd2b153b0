/*
 * Ad-lock dialog with a fixed title, body and two fixed labels. The unlock button runs
 * confirmListener and the cancel button runs cancelListener. The constructor takes the cancel
 * listener first and the confirm listener second.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 分身应用广告锁弹窗：看广告解锁 / 取消
 */
public class VAppAdLockPopup extends BaseAdCenterPopupView {
    private final OnCancelListener cancelListener;
    private final OnConfirmListener confirmListener;

    public VAppAdLockPopup(Activity activity, OnCancelListener cancelListener, OnConfirmListener confirmListener) {
        super(activity);
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_ad_lock_title);
        text(R.id.tvContent, R.string.widget_ad_lock_content);
        button(R.id.btnConfirm, R.string.widget_ad_lock_unlock, call(confirmListener));
        button(R.id.btnCancel, R.string.widget_cancel, call(cancelListener));
    }
}
