// Stand-in for the virtual-app engine's clone-application callback (com.elrozo.virtual).
package com.elrozo.virtual.client.core;

import android.content.Context;

public interface AppCallback {
    /** Called by VirtualCore.launchApp before the clone is recorded as running. */
    default void beforeStartApplication(String packageName, String processName, Context context) {
    }
}
