// Stand-in for the virtual-app engine's recent-task label hook (com.elrozo.virtual). No clone
// activity runs here, so the engine never calls it.
package com.elrozo.virtual.client.hook.delegate;

import android.app.ActivityManager;

public interface TaskDescriptionDelegate {
    ActivityManager.TaskDescription getTaskDescription(ActivityManager.TaskDescription original);
}
