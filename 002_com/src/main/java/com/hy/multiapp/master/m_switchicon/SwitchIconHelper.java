/*
 * Moves the launcher entry from the default activity-alias to the calculator one by flipping their
 * enabled states; it only ever goes in that direction.
 */
package com.hy.multiapp.master.m_switchicon;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.hy.multiapp.master.App;

/**
 * Switches the launcher icon from the app's own to the calculator disguise (two activity-aliases).
 */
public class SwitchIconHelper {
    public static final String DEFAULT_ALIAS = "com.hy.multiapp.master.DefaultIcon";
    public static final String CALCULATOR_ALIAS = "com.hy.multiapp.master.CalculatorIcon";

    public static void switchIcon() {
        App app = App.getInstance();
        PackageManager pm = app.getPackageManager();
        // The calculator alias is enabled before the default is disabled, so one launcher entry
        // stays enabled between the two calls. DONT_KILL_APP keeps the running process alive.
        pm.setComponentEnabledSetting(new ComponentName(app, CALCULATOR_ALIAS),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(app, DEFAULT_ALIAS),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
