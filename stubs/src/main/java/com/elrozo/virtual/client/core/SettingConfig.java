// Stand-in for the virtual-app engine's configuration (com.elrozo.virtual); defaults are neutral.
package com.elrozo.virtual.client.core;

import android.content.Intent;

public abstract class SettingConfig {
    public abstract String getMainPackageName();

    public abstract String getExtPackageName();

    public boolean isHideForegroundNotification() {
        return false;
    }

    public boolean isEnableIORedirect() {
        return false;
    }

    public boolean isAllowCreateShortcut() {
        return false;
    }

    public boolean isOutsidePackage(String pkg) {
        return false;
    }

    public boolean isHostIntent(Intent destIntent) {
        return false;
    }

    public boolean isUnProtectAction(String action) {
        return false;
    }

    public boolean isEnableVirtualSdcardAndroidData() {
        return false;
    }

    public boolean isUseRealDataDir(String pkg) {
        return false;
    }

    public boolean isUseRealApkPath(String pkg) {
        return false;
    }

    /** Intent a clone's "go home" is turned into; the original by default. */
    public Intent onHandleLauncherIntent(Intent originIntent) {
        return originIntent;
    }
}
