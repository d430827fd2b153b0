/*
 * Screen that swaps the launcher icon to the calculator disguise. It reuses a generic setting
 * layout with its switch hidden and an action button shown instead. The button checks the
 * membership rule first, then either sends the user toward the purchase screen or calls
 * SwitchIconHelper and confirms with a toast.
 */
package com.hy.multiapp.master.m_switchicon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.hy.multiapp.master.m_pay.VipBuyActivity;

/**
 * 切换桌面图标（伪装为计算器），会员功能
 */
public class SwitchIconActivity extends BaseActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, SwitchIconActivity.class));
    }

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_switch_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        // Opening this screen turns the icon-switch introduction flag off.
        AppSettings.setShowSwitchIconIntroduction(false);
        ((ToolBarView) findViewById(R.id.toolBarView)).setTitleWithBack("切换图标", this::finish);
        ((TextView) findViewById(R.id.tvSwitchTitle)).setText("切换桌面图标");
        ((TextView) findViewById(R.id.tvSwitchDesc)).setText("切换后桌面图标伪装为计算器");
        findViewById(R.id.swSetting).setVisibility(View.GONE);
        TextView tvSwitch = findViewById(R.id.tvSwitchAction);
        tvSwitch.setVisibility(View.VISIBLE);
        tvSwitch.setText("立即切换");
        tvSwitch.setOnClickListener(v -> {
            // The switch is blocked only when membership is required and the user is either not a
            // member or past the trial. When isNeedVip() is false, the switch always goes ahead.
            if (CommonHelper.isNeedVip() && (!CommonHelper.isVip() || CommonHelper.isTrialExpired())) {
                DialogManager.showConfirm(this, "系统通知", getString(R.string.switch_icon_no_vip_dialog_tips), "确定",
                        () -> VipBuyActivity.open(this));
                return;
            }
            SwitchIconHelper.switchIcon();
            ToastUtils.showShort("图标已切换");
        });
    }
}
