/*
 * Opens a WeChat customer-service chat, using the app id and corp id from WxConfig and the fixed
 * service URL. It shows a toast and stops when WeChat is not installed.
 */
package com.hy.multiapp.master.m_login;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.AppConstants;
import com.hy.multiapp.master.common.WxConfig;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信客服会话
 */
public class CustomerServiceHelper {

    public static void openCustomerService(FragmentActivity activity) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, WxConfig.getWxAppId(activity));
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("请确定手机是否安装微信应用");
            return;
        }
        // When the installed WeChat is older than the level that supports customer-service chat,
        // the method returns silently without a toast.
        if (wxApi.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = WxConfig.getWxCorpId(activity);
            req.url = AppConstants.CUSTOMER_SERVICE_URL;
            wxApi.sendReq(req);
        }
    }
}
