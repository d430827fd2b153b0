/*
 * Connects AddAppActivity's five @BindView fields to views found by id, and clears them again.
 * Each lookup through findRequiredViewAsType throws if the id is missing or the view has another
 * type. unbind may run only once, because it nulls target before clearing the fields.
 */
package com.hy.multiapp.master.m_addapp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AddAppActivity_ViewBinding implements Unbinder {
  private AddAppActivity target;

  @UiThread
  public AddAppActivity_ViewBinding(AddAppActivity target) {
    // Without an explicit root, views are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAppActivity_ViewBinding(AddAppActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAddBatch = Utils.findRequiredViewAsType(source, R.id.tvAddBatch, "field 'tvAddBatch'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAppActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvAddBatch = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
