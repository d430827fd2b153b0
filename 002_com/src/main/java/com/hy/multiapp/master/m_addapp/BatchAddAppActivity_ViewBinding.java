/*
 * Binds the activity's four view fields: it looks each id up under a root view and checks the
 * view's type. The one-argument constructor uses the window's decor view as that root. unbind sets
 * the fields back to null so the views can be released.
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

public class BatchAddAppActivity_ViewBinding implements Unbinder {
  private BatchAddAppActivity target;

@UiThread
  public BatchAddAppActivity_ViewBinding(BatchAddAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

@UiThread
  public BatchAddAppActivity_ViewBinding( BatchAddAppActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

@CallSuper
  @Override
  public void unbind() {
    BatchAddAppActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
