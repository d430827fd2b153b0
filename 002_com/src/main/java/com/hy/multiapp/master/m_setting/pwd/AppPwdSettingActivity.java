/*
 * Turns the app password (AppSettings hide mode) on and off and offers a change-password link that
 * is shown only while it is on. Turning it on with no stored password opens the password setup
 * screen instead of enabling it. Hide mode is then turned on only when request code 1004 returns
 * RESULT_OK. Every change ends in refresh, which redraws from AppSettings.
 */
package com.hy.multiapp.master.m_setting.pwd;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.hy.multiapp.master.m_hide.SetHideModePwdActivity;

/**
 * 应用密码：开关（未设密码时先设置密码）与修改密码
 */
public class AppPwdSettingActivity extends BaseActivity {

    private Switch swSetting;
    private TextView tvChangePwd;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, AppPwdSettingActivity.class));
    }

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_switch_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        ((ToolBarView) findViewById(R.id.toolBarView)).setTitleWithBack(getString(R.string.app_pwd_title), this::finish);
        ((TextView) findViewById(R.id.tvSwitchTitle)).setText(R.string.app_pwd_title);
        ((TextView) findViewById(R.id.tvSwitchDesc)).setText("开启后打开APP需要输入密码才能进入");
        tvChangePwd = findViewById(R.id.tvSwitchAction);
        tvChangePwd.setText("修改密码");
        tvChangePwd.setOnClickListener(v -> SetHideModePwdActivity.open(this, false, false));
        swSetting = findViewById(R.id.swSetting);
        refresh();
    }

    private void refresh() {
        // The listener is removed before setChecked so the programmatic update does not re-enter
        // it. Without this it would loop, because the listener itself calls refresh.
        swSetting.setOnCheckedChangeListener(null);
        swSetting.setChecked(AppSettings.isHideMode());
        tvChangePwd.setVisibility(AppSettings.isHideMode() ? View.VISIBLE : View.GONE);
        swSetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Example: with an empty password, switching on opens setup and hide mode stays false.
            // The refresh below then snaps the switch back off until the setup result arrives.
            if (isChecked && TextUtils.isEmpty(AppSettings.getSecurityPassword())) {
                SetHideModePwdActivity.open(this, true, false);
            } else {
                AppSettings.setHideMode(isChecked);
            }
            refresh();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves hide mode unchanged.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            AppSettings.setHideMode(true);
            refresh();
        }
    }
}
