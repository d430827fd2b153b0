/*
 * Mirrors whether this app holds the overlay permission in a switch the user cannot toggle
 * directly. Tapping the row opens the system overlay-permission screen for this package, and the
 * switch is re-read on every resume.
 */
package com.hy.multiapp.master.m_setting.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Switch;
import android.widget.TextView;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.lzf.easyfloat.permission.PermissionUtils;

/**
 * 悬浮窗权限：显示是否已授权，点击去系统设置授权
 */
public class FloatWindowSettingActivity extends BaseActivity {

    private Switch swSetting;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, FloatWindowSettingActivity.class));
    }

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_switch_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        ((ToolBarView) findViewById(R.id.toolBarView)).setTitleWithBack("悬浮窗权限", this::finish);
        ((TextView) findViewById(R.id.tvSwitchTitle)).setText("悬浮窗权限");
        ((TextView) findViewById(R.id.tvSwitchDesc)).setText(R.string.exit_on_double_click);
        swSetting = findViewById(R.id.swSetting);
        // The switch only displays state; without this, a tap would flip it away from the real
        // permission.
        swSetting.setClickable(false);
        // The package: URI makes the system screen open on this app's own entry.
        findViewById(R.id.llSwitchRow).setOnClickListener(v -> startActivity(
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return from the settings screen, so a grant or revoke made there shows
        // immediately. It relies on initView having already assigned swSetting.
        swSetting.setChecked(PermissionUtils.checkPermission(this));
    }
}
