/*
 * Two-button dialog filled through setters before it is built. onCreate copies the stored title,
 * content, labels and listeners into the views. Title and content are CharSequence, so styled text
 * can be stored. The public isHideCancel flag, read only in onCreate, decides whether the cancel
 * button is set up at all.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 双按钮确认弹窗（取消 / 确认）
 */
public class TwoBtnConfirmPopupView extends BaseAdCenterPopupView {
    /**
     * Must be set before onCreate runs. When true, the cancel button gets no label or action from
     * this class.
     */
    public boolean isHideCancel;
    private CharSequence title, content;
    private String cancelText, confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public TwoBtnConfirmPopupView(Activity activity) {
        super(activity);
    }

    /** hint is kept for the input form of the confirm popup; this popup has no input. */
    public void setTitleContent(String title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, title);
        text(R.id.tvContent, content);
        button(R.id.btnConfirm, confirmText, call(confirmListener));
        // Skipping the call leaves the cancel view as the layout and base class left it.
        if (!isHideCancel) {
            button(R.id.btnCancel, cancelText, call(cancelListener));
        }
    }
}
