/*
 * Looks up the activity's five bound views by id, casts each to its field type and stores it in
 * the activity's field; unbind clears them again. The binder keeps the target so that unbind can
 * run once: a second call finds it null and throws IllegalStateException.
 */
package com.hy.multiapp.master.m_setting;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Without an explicit root view, the search starts from the window's decor view, so the
        // content layout must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
        target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvSetting = Utils.findRequiredViewAsType(source, R.id.rvSetting, "field 'rvSetting'", RecyclerView.class);
        target.btnSignOut = Utils.findRequiredViewAsType(source, R.id.btn_sign_out, "field 'btnSignOut'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so any further unbind call hits the check above.
        this.target = null;

        target.clRoot = null;
        target.toolBarView = null;
        target.refreshLayout = null;
        target.rvSetting = null;
        target.btnSignOut = null;
    }
}
