/*
 * Binds the eight annotated view fields of BaseAddAppFragment to views in the inflated layout and
 * clears them again on unbind.
 */
package com.hy.multiapp.master.m_addapp.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.SideBarView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BaseAddAppFragment_ViewBinding implements Unbinder {
  private BaseAddAppFragment target;

  /**
   * Each lookup finds the view by id and casts it to the given class. A missing view or a wrong
   * type throws an exception whose message names the field.
   */
  @UiThread
  public BaseAddAppFragment_ViewBinding(BaseAddAppFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvApp = Utils.findRequiredViewAsType(source, R.id.rvApp, "field 'rvApp'", RecyclerView.class);
    target.sideBarView = Utils.findRequiredViewAsType(source, R.id.sideBarView, "field 'sideBarView'", SideBarView.class);
    target.cardSearchArea = Utils.findRequiredViewAsType(source, R.id.cardSearchArea, "field 'cardSearchArea'", CardView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.ivDeleteSearch = Utils.findRequiredViewAsType(source, R.id.ivDeleteSearch, "field 'ivDeleteSearch'", ImageView.class);
    target.btnBatchAdd = Utils.findRequiredViewAsType(source, R.id.btnBatchAdd, "field 'btnBatchAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAddAppFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws. Nulling each field removes
    // the fragment's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvApp = null;
    target.sideBarView = null;
    target.cardSearchArea = null;
    target.edtSearch = null;
    target.ivSearch = null;
    target.ivDeleteSearch = null;
    target.btnBatchAdd = null;
  }
}
