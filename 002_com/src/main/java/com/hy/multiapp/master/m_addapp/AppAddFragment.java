/*
 * Declares a pager page type that adds nothing to BaseViewPagerFragment.
 */
package com.hy.multiapp.master.m_addapp;

import com.hy.multiapp.master.common.fragment.BaseViewPagerFragment;

public class AppAddFragment extends BaseViewPagerFragment {
}
