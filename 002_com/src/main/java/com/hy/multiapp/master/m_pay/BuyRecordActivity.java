/*
 * Shows the account's phone and membership state, first from locally stored user info and again
 * once the server's copy has been saved. When not logged in, the text becomes a login prompt, and
 * clicking it runs the login flow with refresh as the completion step. A failed fetch leaves the
 * cached text in place.
 */
package com.hy.multiapp.master.m_pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.hy.multiapp.master.m_login.LoginHelper;

/**
 * 购买记录：当前账号的会员开通情况（以服务器返回的用户信息为准）
 */
public class BuyRecordActivity extends BaseActivity {

    private TextView tvBuyRecord;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, BuyRecordActivity.class));
    }

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_buy_record;
    }

    @Override
    protected void initView() {
        super.initView();
        ((ToolBarView) findViewById(R.id.toolBarView)).setTitleWithBack("购买记录", this::finish);
        tvBuyRecord = findViewById(R.id.tvBuyRecord);
        refresh();
    }

    private void refresh() {
        if (!LoginHelper.isLoggedIn()) {
            tvBuyRecord.setText("登录后查看购买记录，点击登录");
            tvBuyRecord.setOnClickListener(v -> LoginHelper.login(getThisActivity(), this::refresh));
            return;
        }
        // Removing the click listener matters when refresh runs again after login; otherwise the
        // login prompt's handler would stay on the record text.
        tvBuyRecord.setOnClickListener(null);
        // Drawing the cached info before the request gives an immediate result, and the success
        // callback redraws it with the saved server data.
        showRecord();
        NetworkRequests.getUserInfo(new OnNetworkCallback() {
            @Override
            public void onSuccess(RespInfo resp) {
                LoginHelper.saveUserInfo(resp);
                showRecord();
            }

            @Override
            public void onFailure(Throwable e, RespInfo resp) {
            }
        });
    }

    private void showRecord() {
        UserInfo userInfo = AppSettings.getUserInfo();
        // With no stored user info the text is left as it was.
        if (userInfo == null) {
            return;
        }
        // The forever-VIP check comes first, so a user for whom both checks hold sees the forever
        // text rather than an expiry date.
        String vip = userInfo.isForeverVipUser() ? getString(R.string.forever_vip_tips)
                : userInfo.isVipUser() ? String.format(getString(R.string.expiration_time), userInfo.getVip_expire_time())
                : "暂无购买记录";
        tvBuyRecord.setText("账号：" + userInfo.getPhone() + "\n" + vip);
    }
}
