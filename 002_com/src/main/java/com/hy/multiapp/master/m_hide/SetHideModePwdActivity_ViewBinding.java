/*
 * Connects SetHideModePwdActivity's annotated fields to views in its layout and later disconnects
 * them. The constructors look up each view by its ID under a root view, which by default is the
 * activity window's decor view. They assign each view straight into the activity's package-visible
 * fields, so they must run after the layout is set and before those fields are used. unbind
 * reverses this by nulling every field, and it clears the target reference first so that a second
 * unbind fails.
 */
package com.hy.multiapp.master.m_hide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;

public class SetHideModePwdActivity_ViewBinding implements Unbinder {
  private SetHideModePwdActivity target;

  @UiThread
  public SetHideModePwdActivity_ViewBinding(SetHideModePwdActivity target) {
    // Searching from the decor view covers the activity's whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetHideModePwdActivity_ViewBinding(SetHideModePwdActivity target, View source) {
    this.target = target;

    // Each lookup is required, so an ID missing from the layout fails here instead of leaving a
    // null field. The typed variant also checks the view's class, while the dots are bound as
    // plain View.
    target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.viewDot1 = Utils.findRequiredView(source, R.id.viewDot1, "field 'viewDot1'");
    target.viewDot2 = Utils.findRequiredView(source, R.id.viewDot2, "field 'viewDot2'");
    target.viewDot3 = Utils.findRequiredView(source, R.id.viewDot3, "field 'viewDot3'");
    target.viewDot4 = Utils.findRequiredView(source, R.id.viewDot4, "field 'viewDot4'");
    target.viewDot5 = Utils.findRequiredView(source, R.id.viewDot5, "field 'viewDot5'");
    target.viewDot6 = Utils.findRequiredView(source, R.id.viewDot6, "field 'viewDot6'");
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", Button.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", Button.class);
    target.btn3 = Utils.findRequiredViewAsType(source, R.id.btn3, "field 'btn3'", Button.class);
    target.btn4 = Utils.findRequiredViewAsType(source, R.id.btn4, "field 'btn4'", Button.class);
    target.btn5 = Utils.findRequiredViewAsType(source, R.id.btn5, "field 'btn5'", Button.class);
    target.btn6 = Utils.findRequiredViewAsType(source, R.id.btn6, "field 'btn6'", Button.class);
    target.btn7 = Utils.findRequiredViewAsType(source, R.id.btn7, "field 'btn7'", Button.class);
    target.btn8 = Utils.findRequiredViewAsType(source, R.id.btn8, "field 'btn8'", Button.class);
    target.btn9 = Utils.findRequiredViewAsType(source, R.id.btn9, "field 'btn9'", Button.class);
    target.btn0 = Utils.findRequiredViewAsType(source, R.id.btn0, "field 'btn0'", Button.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'btnDelete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHideModePwdActivity target = this.target;
    // A null target means unbind already ran, so throwing here makes a double unbind visible
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even while the activity object is
    // still reachable.
    target.toolBarView = null;
    target.tvTitle = null;
    target.viewDot1 = null;
    target.viewDot2 = null;
    target.viewDot3 = null;
    target.viewDot4 = null;
    target.viewDot5 = null;
    target.viewDot6 = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btn9 = null;
    target.btn0 = null;
    target.btnDelete = null;
  }
}
