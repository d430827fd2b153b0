// Stand-in for the virtual-app engine's record of an app installed into it (com.elrozo.virtual).
package com.elrozo.virtual.remote;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrozo.virtual.client.core.VirtualCore;

public class InstalledAppInfo {
    public final String packageName;
    public final String apkPath;
    private final int[] users;

    public InstalledAppInfo(String packageName, String apkPath, int[] users) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.users = users;
    }

    public int[] getInstalledUsers() {
        return users.clone();
    }

    /** Label/icon source: the APK's info, else the same package installed on the device, else null. */
    public ApplicationInfo getApplicationInfo(int userId) {
        Context context = VirtualCore.get().getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = apkPath == null ? null : pm.getPackageArchiveInfo(apkPath, 0);
        if (pi != null && pi.applicationInfo != null) {
            pi.applicationInfo.sourceDir = apkPath;
            pi.applicationInfo.publicSourceDir = apkPath;
            return pi.applicationInfo;
        }
        try {
            return pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
