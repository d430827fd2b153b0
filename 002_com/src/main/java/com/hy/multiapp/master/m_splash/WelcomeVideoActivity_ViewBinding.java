/*
 * Butter Knife binding for WelcomeVideoActivity. The constructor looks up each @BindView field by
 * id under the given view and throws if a view is missing or has the wrong type. unbind nulls
 * those fields, and a second call throws because the first call clears the target.
 */
package com.hy.multiapp.master.m_splash;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;

public class WelcomeVideoActivity_ViewBinding implements Unbinder {
  private WelcomeVideoActivity target;

  @UiThread
  public WelcomeVideoActivity_ViewBinding(WelcomeVideoActivity target) {
    // The default source is the window's decor view, so ids anywhere in the activity's window
    // resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeVideoActivity_ViewBinding(WelcomeVideoActivity target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivBorder = Utils.findRequiredViewAsType(source, R.id.ivBorder, "field 'ivBorder'", ImageView.class);
    target.cardVideo = Utils.findRequiredViewAsType(source, R.id.cardVideo, "field 'cardVideo'", CardView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeVideoActivity target = this.target;
    // Clearing target before the fields are nulled is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivBorder = null;
    target.cardVideo = null;
    target.videoView = null;
    target.btnStart = null;
  }
}
