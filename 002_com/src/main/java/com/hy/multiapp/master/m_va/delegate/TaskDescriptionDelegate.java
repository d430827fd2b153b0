/*
 * Rewrites a clone's recent-task description by prefixing its label, for example "Notes" becomes
 * "[分身] Notes", and keeps the icon and color. A null description or label is returned unchanged.
 */
package com.hy.multiapp.master.m_va.delegate;

import android.app.ActivityManager;

/**
 * Marks a clone's recent-task label as a clone.
 */
public class TaskDescriptionDelegate implements com.elrozo.virtual.client.hook.delegate.TaskDescriptionDelegate {

    @Override
    public ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription original) {
        if (original == null || original.getLabel() == null) {
            return original;
        }
        return new ActivityManager.TaskDescription("[分身] " + original.getLabel(), original.getIcon(),
                original.getPrimaryColor());
    }
}
