/*
 * Renames DialogListeners' setters to title, content, negative-button and positive-button calls.
 * Each method forwards its arguments unchanged, so display and click behaviour come from
 * DialogListeners.
 */
package com.hy.multiapp.master.m_permission;

import androidx.fragment.app.FragmentActivity;

import com.hy.multiapp.master.m_splash.DialogListeners;

/**
 * Explains a permission before it is asked for.
 */
public class PermissionDialog extends DialogListeners {

    public PermissionDialog(FragmentActivity activity) {
        super(activity);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setContent(String content) {
        setContentText(content);
    }

    public void setNegativeButton(String text, DialogListeners.NoClickListener listener) {
        setNoOnclickListener(text, listener);
    }

    public void setPositiveButton(String text, DialogListeners.YesClickListener listener) {
        setYesOnclickListener(text, listener);
    }
}
