// Stand-in for the virtual-app engine's runtime helper (com.elrozo.virtual).
package com.elrozo.virtual.client.env;

import android.os.Handler;
import android.os.Looper;

public class VirtualRuntime {
    private static Handler uiHandler;

    public static synchronized Handler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }
}
