/*
 * Keeps the order numbers still awaiting confirmation in a list persisted through AppSettings and
 * asks the server for each order's state. An order that comes back with state 3 is dropped from
 * the list and the user info is refreshed. Any other state leaves the order queued for a later
 * query. onOrderCreated adds entries, and onOrderFailed or a paid result removes them.
 */
package com.hy.multiapp.master.m_pay;

import androidx.fragment.app.FragmentActivity;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.api.bean.QueryOrderInfo;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.hy.multiapp.master.m_login.LoginHelper;

import java.util.List;

/**
 * 订单：记录待查的订单，向服务器查询订单状态；服务器回复已支付（state 3）时刷新用户信息（未登录时按设备找回）
 */
public class PayOrderManager {
    private static PayOrderManager instance;

    /**
     * Lazily created under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized PayOrderManager getInstance() {
        if (instance == null) {
            instance = new PayOrderManager();
        }
        return instance;
    }

    /**
     * Adding a number already present does nothing, so the list holds no duplicates and is written
     * back only when it changes.
     */
    public void onOrderCreated(String outTradeNo) {
        List<String> list = AppSettings.getNeedReQueryOrderList();
        if (!list.contains(outTradeNo)) {
            list.add(outTradeNo);
            AppSettings.setNeedReQueryOrderList(list);
        }
    }

    public void onOrderFailed(String outTradeNo) {
        removeOrder(outTradeNo);
    }

    private void removeOrder(String outTradeNo) {
        List<String> list = AppSettings.getNeedReQueryOrderList();
        // Saved only when remove actually found the number; an unknown number leaves storage
        // untouched.
        if (list.remove(outTradeNo)) {
            AppSettings.setNeedReQueryOrderList(list);
        }
    }

    public void queryOrder(FragmentActivity activity, boolean showLoading, String outTradeNo,
                           OnNetworkCallbackWithTokenInvalidate<RespInfo> callback) {
        NetworkRequests.queryOrder(outTradeNo, new OnNetworkCallbackWithTokenInvalidate<RespInfo>() {
            @Override
            public void onSuccess(RespInfo resp) {
                QueryOrderInfo info = resp.getDataObject(QueryOrderInfo.class);
                // A missing data object counts as unpaid. For a paid order, the removal happens
                // before the user-info refresh starts.
                if (info != null && info.getState() == 3) {
                    removeOrder(outTradeNo);
                    refreshUserInfo();
                }
                // The caller's callback receives every successful response, paid or not, and must
                // check the state itself.
                callback.onSuccess(resp);
            }

            @Override
            public void onFailure(Throwable e, RespInfo resp) {
                callback.onFailure(e, resp);
            }

            @Override
            public void onTokenInvalidate(RespInfo resp) {
                callback.onTokenInvalidate(resp);
            }
        });
    }

    /**
     * Server failures during this refresh are ignored, and the stored user info stays as it was.
     */
    private void refreshUserInfo() {
        OnNetworkCallback saveUserInfo = new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo resp) {
                LoginHelper.saveUserInfo(resp);
            }

            @Override
            public void onFailure(Throwable e, RespInfo resp) {
            }
        };
        // 未登录（设备模式）时按设备找回已支付的订单
        if (LoginHelper.isLoggedIn()) {
            NetworkRequests.getUserInfo(saveUserInfo);
        } else {
            NetworkRequests.recoverOrder(saveUserInfo);
        }
    }
}
