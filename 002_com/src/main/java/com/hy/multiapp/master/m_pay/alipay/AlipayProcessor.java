/*
 * Checks whether the Alipay app is installed and, for pay, hands the callback result status 6004
 * at once, with payInfo passed back as extra.
 */
package com.hy.multiapp.master.m_pay.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.hy.multiapp.master.m_pay.PayResultCallback;

/**
 * 支付宝支付。支付通道不在本程序内：不调起支付，结果报为未知（resultStatus 6004），由服务器查询订单状态
 */
public class AlipayProcessor {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private final Activity activity;

    public AlipayProcessor(Activity activity) {
        this.activity = activity;
    }

    /**
     * Installed means the package manager resolves the package name; NameNotFoundException is read
     * as not installed.
     */
    public boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The callback runs synchronously before pay returns, with a null result string.
     */
    public void pay(String payInfo, FragmentActivity activity, PayResultCallback callback) {
        callback.onPayResult(6004, "支付结果未知，请查询订单状态", null, payInfo);
    }
}
