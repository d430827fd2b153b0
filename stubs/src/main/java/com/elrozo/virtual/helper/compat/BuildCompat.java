// Stand-in for the virtual-app engine's SDK-level helper (com.elrozo.virtual).
package com.elrozo.virtual.helper.compat;

import android.os.Build;

public class BuildCompat {
    public static boolean isQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
