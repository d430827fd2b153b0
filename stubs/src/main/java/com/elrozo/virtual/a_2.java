// Stand-in for the virtual-app engine's Application base of the ext (addon) APK: starts VirtualCore
// with the host package named by f() as main package and this package as ext package.
package com.elrozo.virtual;

import android.app.Application;
import android.content.Context;

import com.elrozo.virtual.client.core.SettingConfig;
import com.elrozo.virtual.client.core.VirtualCore;

public abstract class a_2 extends Application {
    /** Host (main) package. */
    protected abstract String f();

    /** Whether the subclass runs its extra start step. */
    protected abstract boolean e();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        final String main = f();
        final String ext = base.getPackageName();
        VirtualCore.get().startup(base, new SettingConfig() {
            @Override
            public String getMainPackageName() {
                return main;
            }

            @Override
            public String getExtPackageName() {
                return ext;
            }
        });
    }
}
