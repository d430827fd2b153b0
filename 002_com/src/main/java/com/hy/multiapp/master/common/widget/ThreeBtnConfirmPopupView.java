/*
 * Three-button dialog configured through setters after construction. The setters only store
 * values, and onCreate copies them into the title, content and three buttons. Values set after
 * onCreate has run are never applied, because nothing else copies them. Each button goes to its
 * own listener: first confirm, second confirm and cancel.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 三按钮确认弹窗（确认1 / 确认2 / 取消）
 */
public class ThreeBtnConfirmPopupView extends BaseAdCenterPopupView {
    /**
     * All start as null and reach the base class helpers in onCreate exactly as stored.
     */
    private String title, content, confirmText1, confirmText2, cancelText;
    private OnConfirmListener confirmListener1, confirmListener2;
    private OnCancelListener cancelListener;

    public ThreeBtnConfirmPopupView(Activity activity) {
        super(activity);
    }

    /** hint is kept for the input form of the confirm popup; this popup has no input. */
    public void setTitleContent(String title, String content, String hint) {
        this.title = title;
        this.content = content;
    }

    public void setConfirmText1(String confirmText1) {
        this.confirmText1 = confirmText1;
    }

    public void setConfirmText2(String confirmText2) {
        this.confirmText2 = confirmText2;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Replaces all three listeners together, so a later call overwrites earlier ones even with
     * null.
     */
    public void setListener(OnConfirmListener confirmListener1, OnConfirmListener confirmListener2, OnCancelListener cancelListener) {
        this.confirmListener1 = confirmListener1;
        this.confirmListener2 = confirmListener2;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, title);
        text(R.id.tvContent, content);
        button(R.id.btnConfirm, confirmText1, call(confirmListener1));
        button(R.id.btnConfirm2, confirmText2, call(confirmListener2));
        button(R.id.btnCancel, cancelText, call(cancelListener));
    }
}
