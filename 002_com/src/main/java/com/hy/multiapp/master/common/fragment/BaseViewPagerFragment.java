/*
 * Base fragment for pager pages: once the view exists it binds ButterKnife to it, then calls
 * initView, and unbinds when the view is destroyed. It also holds a tab title set through a
 * chainable setter and a flag that flips after the first onResume.
 */
package com.hy.multiapp.master.common.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * ViewPager 页面的基类：子类在 onCreateView 中返回布局，这里绑定 ButterKnife 后调用 initView
 */
public class BaseViewPagerFragment extends Fragment {
    private String titleText = "";
    private boolean firstResume = true;
    private Unbinder unbinder;

    /**
     * Returns this so the title can be set inline while building the page list.
     */
    public BaseViewPagerFragment setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    // 页签标题
    public String getSelectedText() {
        return titleText;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before initView so subclass code in initView can use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        initView();
    }

    // 子类在此初始化界面
    protected void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared only after super.onResume returns, so a subclass override that checks
        // isFirstResume before calling super still sees true on the first pass.
        firstResume = false;
    }

    // 第一次 onResume 结束前为 true
    protected boolean isFirstResume() {
        return firstResume;
    }

    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed without a bind, and resetting to null prevents
        // unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
