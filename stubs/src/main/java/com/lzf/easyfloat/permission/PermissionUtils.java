// Stand-in for EasyFloat's PermissionUtils (com.lzf.easyfloat.permission.PermissionUtils): the overlay permission.
package com.lzf.easyfloat.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {
    public static boolean checkPermission(Context context) {
        // Below Android M this stub always returns true, while EasyFloat checks vendor ROM
        // settings there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
