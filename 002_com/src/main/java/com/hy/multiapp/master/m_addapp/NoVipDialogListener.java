package com.hy.multiapp.master.m_addapp;

import com.hy.multiapp.master.m_pay.VipBuyActivity;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Confirm of the "VIP only" notice on the add-app screen: opens the VIP purchase screen.
 */
public class NoVipDialogListener implements OnConfirmListener {
    private final AddAppActivity activity;

    public NoVipDialogListener(AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        VipBuyActivity.open(activity);
    }
}
