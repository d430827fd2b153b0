// Stand-in for RePlugin (Qihoo 360 plugin framework): takes the host's calls and does nothing else;
// there are no plugins.
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class RePlugin {
    public static boolean enableDebugger(Context context, boolean enable) {
        return false;
    }

    public static class App {
        public static void attachBaseContext(Application app, RePluginConfig cfg) {
        }

        public static void onCreate() {
        }

        public static void onConfigurationChanged(Configuration newConfig) {
        }

        public static void onLowMemory() {
        }

        public static void onTrimMemory(int level) {
        }
    }
}
