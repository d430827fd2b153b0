/*
 * Wraps the WeChat SDK API, created with the app id from WxConfig, for the install check; pay
 * answers at once without the SDK.
 */
package com.hy.multiapp.master.m_pay.wxpay;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.hy.multiapp.master.common.WxConfig;
import com.hy.multiapp.master.m_pay.PayResultCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付。支付通道不在本程序内：不调起支付，结果报为取消（errCode -2），订单状态只以服务器为准
 */
public class WxPayProcessor {
    private final IWXAPI wxApi;

    public WxPayProcessor(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity, WxConfig.getWxAppId(activity));
    }

    public boolean isAppInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * The callback fires synchronously inside pay with errCode -2, a null result and payInfo
     * echoed as extra.
     */
    public void pay(FragmentActivity activity, String payInfo, PayResultCallback callback) {
        callback.onPayResult(-2, "取消支付", null, payInfo);
    }
}
