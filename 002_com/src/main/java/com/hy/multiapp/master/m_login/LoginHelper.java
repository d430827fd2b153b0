/*
 * Keeps the login state as the token inside the saved UserInfo: a non-empty token counts as logged
 * in. login shows a LoginPopupView driven by the server calls. Requesting an SMS code switches the
 * popup to code input, and a successful login saves the user info, dismisses the popup and reports
 * onSuccess(true). Each failure goes through onLoginError, where code 504 shows the banned popup
 * instead of reporting an error. logout and handleTokenInvalidate both clear the saved UserInfo,
 * the latter then prompting for login again.
 */
package com.hy.multiapp.master.m_login;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.WxConfig;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 登录：手机号 + 短信验证码（LoginPopupView），登录态为已保存的用户信息中的 token
 */
public class LoginHelper {

    /**
     * onSuccess's flag is false when the user was already logged in and true after a fresh server
     * login.
     */
    public interface LoginCallback {
        void onSuccess(boolean hasGotLoginResponse);

        void onError(int code, String msg);
    }

    public static boolean isLoggedIn() {
        UserInfo userInfo = AppSettings.getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken());
    }

    /**
     * Same result as isLoggedIn.
     */
    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Convenience form: runs onLoggedIn (which may be null) on success, and on failure toasts the
     * server message, or the generic network error text when that message is empty.
     */
    public static void login(FragmentActivity activity, Runnable onLoggedIn) {
        login(activity, false, new LoginCallback() {
            @Override
            public void onSuccess(boolean hasGotLoginResponse) {
                if (onLoggedIn != null) {
                    onLoggedIn.run();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? activity.getString(R.string.network_error_toast) : msg);
            }
        });
    }

    /**
     * 已登录时直接 onSuccess(false)；否则弹出登录框，服务器登录成功后 onSuccess(true)
     */
    public static void login(FragmentActivity activity, boolean hideWechat, LoginCallback callback) {
        if (isLoggedIn()) {
            callback.onSuccess(false);
            return;
        }
        LoginPopupView popupView = new LoginPopupView(activity, hideWechat, new LoginPopupView.LoginListener() {
            @Override
            public void onWechatLogin(LoginPopupView popupView) {
                // Only sends the WeChat authorization request; nothing in this listener saves user
                // info or calls the callback for that path.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, WxConfig.getWxAppId(activity));
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showShort("请确定手机是否安装微信应用");
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                wxApi.sendReq(req);
            }

            @Override
            public void onLogin(LoginPopupView popupView, String phone, String code) {
                // On success the user info is saved before the popup is dismissed and the callback
                // runs, so the callback already sees isLoggedIn() as true.
                NetworkRequests.login(phone, code, new OnNetworkCallback() {
                    @Override
                    public void onSuccess(RespInfo resp) {
                        saveUserInfo(resp);
                        popupView.dismiss();
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onFailure(Throwable e, RespInfo resp) {
                        // The entered code is cleared on any login failure, including the 504
                        // case, where the popup is then dismissed.
                        popupView.clearCode();
                        onLoginError(activity, popupView, e, resp, callback);
                    }
                });
            }

            @Override
            public void onOneKeyLogin(LoginPopupView popupView) {
                ToastUtils.showShort("暂不支持一键登录，请使用手机号登录");
            }

            @Override
            public void onRequestCode(LoginPopupView popupView, String phone) {
                NetworkRequests.sendSmsCode(phone, new OnNetworkCallback() {
                    @Override
                    public void onSuccess(RespInfo resp) {
                        // Only a successful SMS send moves the popup to the code-input state; a
                        // failed send leaves it on the phone-number state.
                        popupView.switchType(LoginPopupView.PopupState.CODE_INPUT);
                    }

                    @Override
                    public void onFailure(Throwable e, RespInfo resp) {
                        onLoginError(activity, popupView, e, resp, callback);
                    }
                });
            }
        });
        // The popup cannot be closed by tapping outside it and is destroyed when dismissed, so
        // every login call builds a new one.
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .asCustom(popupView)
                .show();
    }

    /**
     * For code 504 the callback is never called, and the banned popup gets the server message.
     * Otherwise the callback gets the server code and message, or -1 and null when there is no
     * response, for example on a network exception.
     */
    private static void onLoginError(Activity activity, LoginPopupView popupView, Throwable e, RespInfo resp, LoginCallback callback) {
        if (resp != null && resp.getCode() == 504) {
            popupView.dismiss();
            DialogManager.showBannedTipsPopup(activity, resp.getMsg(), null);
            return;
        }
        callback.onError(resp != null ? resp.getCode() : -1, resp != null ? resp.getMsg() : null);
    }

    /**
     * The saved user info is cleared and onLoggedOut runs whether or not the server call succeeds,
     * so the app is always logged out locally.
     */
    public static void logout(Activity activity, Runnable onLoggedOut) {
        NetworkRequests.logout(new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo resp) {
                AppSettings.setUserInfo(null);
                if (onLoggedOut != null) {
                    onLoggedOut.run();
                }
            }

            @Override
            public void onFailure(Throwable e, RespInfo resp) {
                AppSettings.setUserInfo(null);
                if (onLoggedOut != null) {
                    onLoggedOut.run();
                }
            }
        });
    }

    public static void saveUserInfo(RespInfo resp) {
        // If the response data cannot be read as a UserInfo, the previously saved info is kept
        // unchanged.
        UserInfo userInfo = resp.getDataObject(UserInfo.class);
        if (userInfo != null) {
            AppSettings.setUserInfo(userInfo);
        }
    }

    /**
     * 服务器判定 token 失效：清除登录态并提示重新登录
     */
    public static void handleTokenInvalidate(FragmentActivity activity, RespInfo resp) {
        AppSettings.setUserInfo(null);
        ToastUtils.showShort(resp != null && !TextUtils.isEmpty(resp.getMsg()) ? resp.getMsg() : "登录已失效，请重新登录");
        // Login is shown at once with no follow-up action, since the Runnable is null.
        login(activity, null);
    }
}
