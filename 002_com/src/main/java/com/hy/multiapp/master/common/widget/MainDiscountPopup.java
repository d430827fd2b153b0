/*
 * Home-screen membership offer with a fixed title and body. The confirm button runs
 * confirmListener and the ✕ runs cancelListener. Only the confirm button's label varies.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;
import android.text.TextUtils;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 首页会员优惠弹窗；discount 为领取按钮文字，为空时用默认文字
 */
public class MainDiscountPopup extends BaseAdCenterPopupView {
    private final String discount;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;

    public MainDiscountPopup(Activity activity, String discount, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        super(activity);
        this.discount = discount;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_discount_title);
        text(R.id.tvContent, R.string.widget_discount_content);
        // A null or empty discount keeps the stock open-membership label, and any other string is
        // shown as given. The click action is the same under either label.
        if (TextUtils.isEmpty(discount)) {
            button(R.id.btnConfirm, R.string.widget_open_vip_now, call(confirmListener));
        } else {
            button(R.id.btnConfirm, discount, call(confirmListener));
        }
        button(R.id.tvClose, "✕", call(cancelListener));
    }
}
