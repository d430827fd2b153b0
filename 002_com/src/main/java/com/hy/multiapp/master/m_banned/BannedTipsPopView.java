/*
 * Shows a centered popup telling the user the account is banned. It shows the given text, or the
 * layout's own text when none is given. Its single button closes the popup and then calls the
 * optional confirm listener.
 */
package com.hy.multiapp.master.m_banned;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 账号被封禁提示
 */
public class BannedTipsPopView extends CenterPopupView {
    private final String tips;
    private final OnConfirmListener confirmListener;

    public BannedTipsPopView(@NonNull Activity context, String tips, OnConfirmListener confirmListener) {
        super(context);
        this.tips = tips;
        this.confirmListener = confirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_banned_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTips = findViewById(R.id.tvBannedTips);
        // A null or empty tips string leaves the text defined in popup_banned_tips untouched.
        if (!TextUtils.isEmpty(tips)) {
            tvTips.setText(tips);
        }
        findViewById(R.id.btnBannedConfirm).setOnClickListener(v -> {
            // The popup is dismissed before the listener runs, so a listener that opens another
            // popup or screen does not stack it on this one.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }
}
