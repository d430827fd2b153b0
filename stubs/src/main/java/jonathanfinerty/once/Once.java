// Stand-in for Once (jonathanfinerty.once.Once): remembers, in SharedPreferences, when a tag was marked done.
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public class Once {
    public static final int THIS_APP_INSTALL = 0;
    public static final int THIS_APP_VERSION = 1;
    public static final int THIS_APP_SESSION = 2;

    private static SharedPreferences prefs;
    private static long lastAppUpdatedTime;
    private static final Set<String> sessionTags = new HashSet<>();

    public static void initialise(Context context) {
        prefs = context.getSharedPreferences("once_tags", Context.MODE_PRIVATE);
        try {
            lastAppUpdatedTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static boolean beenDone(int scope, String tag) {
        if (scope == THIS_APP_SESSION) return sessionTags.contains(tag);
        long doneTime = prefs.getLong(tag, -1);
        if (doneTime < 0) return false;
        return scope == THIS_APP_INSTALL || doneTime >= lastAppUpdatedTime;
    }

    public static void markDone(String tag) {
        sessionTags.add(tag);
        prefs.edit().putLong(tag, System.currentTimeMillis()).apply();
    }
}
