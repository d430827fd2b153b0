/*
 * Generic one-button dialog whose title, body, label and action are all given at construction and
 * applied in onCreate.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 单按钮确认弹窗
 */
public class OneBtnConfirmPopupView extends BaseAdCenterPopupView {
    private final String title, content, btnText;
    private final OnConfirmListener listener;

    public OneBtnConfirmPopupView(Activity activity, String title, String content, String btnText, OnConfirmListener listener, boolean showAd) {
        super(activity);
        this.title = title;
        this.content = content;
        this.btnText = btnText;
        this.listener = listener;
        // Passed to the base class in the constructor, so the flag is already set before onCreate
        // builds the popup.
        setShowAd(showAd);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, title);
        text(R.id.tvContent, content);
        button(R.id.btnConfirm, btnText, call(listener));
    }
}
