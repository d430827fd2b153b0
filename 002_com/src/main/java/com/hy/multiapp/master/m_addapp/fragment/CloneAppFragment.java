package com.hy.multiapp.master.m_addapp.fragment;

/**
 * 添加已安装应用的Fragment: the installed apps and the recommended apps, added one at a time.
 */
public class CloneAppFragment extends BatchCloneAppFragment {

    @Override
    protected boolean isShowBatchAdd() {
        return false;
    }
}
