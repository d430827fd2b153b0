/*
 * Shows the about screen with a back-enabled toolbar and the running app's version name, read
 * through AppUtils and prefixed with 版本.
 */
package com.hy.multiapp.master.m_setting;

import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.widget.ToolBarView;

/**
 * 关于：应用名与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        ((ToolBarView) findViewById(R.id.toolBarView)).setTitleWithBack("关于我们", this::finish);
        ((TextView) findViewById(R.id.tvAboutVersion)).setText("版本 " + AppUtils.getAppVersionName());
    }
}
