/*
 * Connects AppInstallingActivity's five @BindView fields, including the ad container and loading
 * spinner, to views found by id, and later clears them. Each lookup through findRequiredViewAsType
 * throws if the id is missing or the view has another type. unbind nulls target first, so it may
 * run only once.
 */
package com.hy.multiapp.master.m_addapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.itheima.roundedimageview.RoundedImageView;

public class AppInstallingActivity_ViewBinding implements Unbinder {
  private AppInstallingActivity target;

  @UiThread
  public AppInstallingActivity_ViewBinding(AppInstallingActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppInstallingActivity_ViewBinding(AppInstallingActivity target, View source) {
    this.target = target;

    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.flAdContainer, "field 'flAdContainer'", FrameLayout.class);
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.ivAppIcon, "field 'ivAppIcon'", RoundedImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.tvInstallStatus = Utils.findRequiredViewAsType(source, R.id.tvInstallStatus, "field 'tvInstallStatus'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.ivLoading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppInstallingActivity target = this.target;
    // A repeated unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flAdContainer = null;
    target.ivAppIcon = null;
    target.tvAppName = null;
    target.tvInstallStatus = null;
    target.ivLoading = null;
  }
}
