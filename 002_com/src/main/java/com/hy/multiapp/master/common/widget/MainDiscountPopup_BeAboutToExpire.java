/*
 * Renewal offer whose body shows a live countdown. onCreate draws the first frame at once through
 * tick, which reposts itself every second while the count stays positive. onDismiss removes
 * pending ticks so the countdown stops with the popup.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 会员即将到期的续费优惠弹窗，倒计时显示剩余 second 秒
 */
public class MainDiscountPopup_BeAboutToExpire extends BaseAdCenterPopupView {
    /**
     * Remaining seconds. It is not final because tick lowers it after each frame.
     */
    private long second;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Clamped so a negative start still shows all zeros.
            long s = Math.max(second, 0);
            // Splits the seconds into days, hours, minutes and seconds. For example, 90061 gives 1
            // day, 1 hour, 1 minute and 1 second.
            String left = getContext().getString(R.string.widget_countdown, s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
            text(R.id.tvContent, getContext().getString(R.string.widget_discount_expire_content, left));
            // Post-decrement tests the shown value before lowering it. A start of 2 shows 2, 1, 0
            // and then stops, and a start of 0 shows once with no repost.
            if (second-- > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public MainDiscountPopup_BeAboutToExpire(Activity activity, long second, OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        super(activity);
        this.second = second;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_discount_expire_title);
        button(R.id.btnConfirm, R.string.widget_renew_now, call(confirmListener));
        button(R.id.tvClose, "✕", call(cancelListener));
        tick.run();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Without this removal, the runnable would keep posting to the dismissed view until the
        // count ran out.
        removeCallbacks(tick);
    }
}
