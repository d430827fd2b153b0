package com.hy.multiapp.master.m_pay;

/**
 * 支付 SDK 的结果：code 为微信 errCode 或支付宝 resultStatus
 */
public interface PayResultCallback {
    void onPayResult(int code, String msg, String result, String extra);
}
