/*
 * Binds VipBuyActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each required id under a root view and assigns it to the matching field.
 * unbind nulls every field and the stored target, after which a second unbind throws.
 */
package com.hy.multiapp.master.m_pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.DefaultView;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import master.flame.danmaku.ui.widget.DanmakuView;

public class VipBuyActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null marks the bindings as already cleared.
     */
    private VipBuyActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set.
     */
    @UiThread
    public VipBuyActivity_ViewBinding(VipBuyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VipBuyActivity_ViewBinding(VipBuyActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent under source or the view is
        // not of the requested class.
        target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
        target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rvProductList, "field 'rvProductList'", RecyclerView.class);
        target.tvVipBuyCardHint = Utils.findRequiredViewAsType(source, R.id.tvVipBuyCardHint, "field 'tvVipBuyCardHint'", TextView.class);
        target.clAutoPayAgreement = Utils.findRequiredViewAsType(source, R.id.clAutoPayAgreement, "field 'clAutoPayAgreement'", ConstraintLayout.class);
        target.clVipBuyCardHintArea = Utils.findRequiredViewAsType(source, R.id.clVipBuyCardHintArea, "field 'clVipBuyCardHintArea'", ConstraintLayout.class);
        target.rvPayChannel = Utils.findRequiredViewAsType(source, R.id.rvPayChannel, "field 'rvPayChannel'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvPayHint = Utils.findRequiredViewAsType(source, R.id.tvPayHint, "field 'tvPayHint'", TextView.class);
        // Bound as a plain View, so no type check applies.
        target.viewDividerSpace = Utils.findRequiredView(source, R.id.viewDividerSpace, "field 'viewDividerSpace'");
        target.tvAutoPayCheckHint = Utils.findRequiredViewAsType(source, R.id.tvAutoPayCheckHint, "field 'tvAutoPayCheckHint'", TextView.class);
        target.defaultView = Utils.findRequiredViewAsType(source, R.id.defaultView, "field 'defaultView'", DefaultView.class);
        // The layout id danmu_view differs from the field name; the quoted text names the field in
        // error messages.
        target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmu_view, "field 'mDanmakuView'", DanmakuView.class);
        target.clDeviceModeUserInfo = Utils.findRequiredViewAsType(source, R.id.clDeviceModeUserInfo, "field 'clDeviceModeUserInfo'", ConstraintLayout.class);
        target.tvDmVipExpireTime = Utils.findRequiredViewAsType(source, R.id.tvDmVipExpireTime, "field 'tvDmVipExpireTime'", TextView.class);
        target.tvDmHint = Utils.findRequiredViewAsType(source, R.id.tvDmHint, "field 'tvDmHint'", TextView.class);
        target.tvDmCustomerService = Utils.findRequiredViewAsType(source, R.id.tvDmCustomerService, "field 'tvDmCustomerService'", TextView.class);
        target.ivDmVipBg = Utils.findRequiredViewAsType(source, R.id.ivDmVipBg, "field 'ivDmVipBg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled before the fields are cleared, so a repeat call hits the exception
        // below.
        VipBuyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field stops the activity from holding on to views after unbind.
        target.toolBarView = null;
        target.rvProductList = null;
        target.tvVipBuyCardHint = null;
        target.clAutoPayAgreement = null;
        target.clVipBuyCardHintArea = null;
        target.rvPayChannel = null;
        target.refreshLayout = null;
        target.tvPayHint = null;
        target.viewDividerSpace = null;
        target.tvAutoPayCheckHint = null;
        target.defaultView = null;
        target.mDanmakuView = null;
        target.clDeviceModeUserInfo = null;
        target.tvDmVipExpireTime = null;
        target.tvDmHint = null;
        target.tvDmCustomerService = null;
        target.ivDmVipBg = null;
    }
}
