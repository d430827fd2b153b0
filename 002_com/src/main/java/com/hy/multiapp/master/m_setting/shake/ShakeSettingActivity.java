/*
 * Lets the user toggle the shake setting stored in AppSettings from a single switch screen titled
 * with the exit_on_flip string.
 */
package com.hy.multiapp.master.m_setting.shake;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.widget.ToolBarView;

/**
 * 摇一摇退出：开关即 AppSettings 的摇一摇设置
 */
public class ShakeSettingActivity extends BaseActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, ShakeSettingActivity.class));
    }

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_switch_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        ((ToolBarView) findViewById(R.id.toolBarView)).setTitleWithBack(getString(R.string.exit_on_flip), this::finish);
        ((TextView) findViewById(R.id.tvSwitchTitle)).setText(R.string.exit_on_flip);
        ((TextView) findViewById(R.id.tvSwitchDesc)).setText(R.string.exit_on_flip_tips);
        Switch swSetting = findViewById(R.id.swSetting);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write it back.
        swSetting.setChecked(AppSettings.isShakeEnabled());
        // Each flip is saved at once, with no confirmation step.
        swSetting.setOnCheckedChangeListener((buttonView, isChecked) -> AppSettings.setShakeEnabled(isChecked));
    }
}
