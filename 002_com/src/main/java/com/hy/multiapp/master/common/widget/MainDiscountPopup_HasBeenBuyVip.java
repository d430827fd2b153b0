/*
 * Renewal offer with a fixed title, body and renew label. The renew button runs confirmListener
 * and the ✕ runs cancelListener through the base class wrapper, and nothing is configurable beyond
 * the two listeners.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 已购买过会员用户的续费优惠弹窗
 */
public class MainDiscountPopup_HasBeenBuyVip extends BaseAdCenterPopupView {
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;

    public MainDiscountPopup_HasBeenBuyVip(Activity activity, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        super(activity);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_discount_old_vip_title);
        text(R.id.tvContent, R.string.widget_discount_old_vip_content);
        button(R.id.btnConfirm, R.string.widget_renew_now, call(confirmListener));
        button(R.id.tvClose, "✕", call(cancelListener));
    }
}
