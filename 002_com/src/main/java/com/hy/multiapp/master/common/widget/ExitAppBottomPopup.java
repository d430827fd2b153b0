/*
 * Bottom sheet for leaving the app. The confirm button closes the sheet and then calls the
 * listener, while the cancel button only closes it. Whether cancel is shown depends on buttonType.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;
import android.widget.TextView;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 退出应用底部弹窗；buttonType 为 1 时只有退出按钮，否则还有取消按钮
 */
public class ExitAppBottomPopup extends BottomPopupView {
    private final int buttonType;
    private final OnConfirmListener clickListener;

    public ExitAppBottomPopup(Activity activity, int buttonType, OnConfirmListener clickListener) {
        super(activity);
        this.buttonType = buttonType;
        this.clickListener = clickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widget_popup_exit_app;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.btnConfirm).setOnClickListener(v -> {
            // The popup starts dismissing before onConfirm runs.
            dismiss();
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        });
        TextView btnCancel = findViewById(R.id.btnCancel);
        // Only the exact value 1 hides cancel; 0, 2 or any other value shows it.
        btnCancel.setVisibility(buttonType == 1 ? GONE : VISIBLE);
        btnCancel.setOnClickListener(v -> dismiss());
    }
}
