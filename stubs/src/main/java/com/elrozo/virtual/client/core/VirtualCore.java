// Stand-in for the virtual-app engine's core (com.elrozo.virtual). It keeps for real the apps installed
// into it per virtual user (in memory and in SharedPreferences once started) and reports them back.
// It runs no APK: launching an app records it as running until it is stopped.
package com.elrozo.virtual.client.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elrozo.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.elrozo.virtual.os.VUserManager;
import com.elrozo.virtual.remote.InstallResult;
import com.elrozo.virtual.remote.InstalledAppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

public final class VirtualCore {
    public static final String PREFS_NAME = "virtual_engine";
    private static final String KEY_APPS = "apps";
    private static final VirtualCore INSTANCE = new VirtualCore();

    private final CountDownLatch launched = new CountDownLatch(1);
    private final Map<String, String> apkPaths = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> appUsers = new LinkedHashMap<>();
    private final Set<String> running = new LinkedHashSet<>();
    private Context context;
    private SettingConfig config;
    private String processName;
    private SharedPreferences prefs;
    private AppCallback appCallback;
    private TaskDescriptionDelegate taskDescriptionDelegate;
    private AppRequestListener appRequestListener;

    public static VirtualCore get() {
        return INSTANCE;
    }

    /** Once per process; later calls are ignored. */
    public void startup(Context context, SettingConfig config) {
        synchronized (this) {
            if (this.context != null) {
                return;
            }
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.config = config;
            processName = Application.getProcessName();
            if (processName == null) {
                processName = context.getPackageName();
            }
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            load();
        }
        launched.countDown();
    }

    /** Calls the hook for this process: main (the package's own process), server (":x"), virtual (":pN"), else child. */
    public void initialize(VirtualInitializer initializer) {
        if (processName.equals(context.getPackageName())) {
            initializer.onMainProcess();
        } else if (processName.endsWith(":x")) {
            initializer.onServerProcess();
        } else if (processName.matches(".*:p\\d+")) {
            initializer.onVirtualProcess();
        } else {
            initializer.onChildProcess();
        }
    }

    public Context getContext() {
        return context;
    }

    public SettingConfig getConfig() {
        return config;
    }

    public boolean isEngineLaunched() {
        return launched.getCount() == 0;
    }

    /** Blocks until startup has run. */
    public void waitForEngine() {
        try {
            launched.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isMainPackage() {
        return context.getPackageName().equals(config.getMainPackageName());
    }

    public boolean isExtPackageInstalled() {
        try {
            context.getPackageManager().getPackageInfo(config.getExtPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setAppCallback(AppCallback appCallback) {
        this.appCallback = appCallback;
    }

    public AppCallback getAppCallback() {
        return appCallback;
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate delegate) {
        this.taskDescriptionDelegate = delegate;
    }

    public TaskDescriptionDelegate getTaskDescriptionDelegate() {
        return taskDescriptionDelegate;
    }

    public void setAppRequestListener(AppRequestListener listener) {
        this.appRequestListener = listener;
    }

    public AppRequestListener getAppRequestListener() {
        return appRequestListener;
    }

    /** Installs an APK file into a user; the package name is read from the APK. */
    public InstallResult installPackage(String apkPath, int userId) {
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (pi == null) {
            return InstallResult.makeFailure(null, "cannot parse apk: " + apkPath);
        }
        return install(pi.packageName, apkPath, userId);
    }

    /** Installs into a user a package already in the engine or installed on the device. */
    public InstallResult installPackageAsUser(int userId, String packageName) {
        String path;
        synchronized (this) {
            path = apkPaths.get(packageName);
        }
        if (path == null) {
            try {
                path = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                return InstallResult.makeFailure(packageName, "package not found: " + packageName);
            }
        }
        return install(packageName, path, userId);
    }

    private InstallResult install(String packageName, String apkPath, int userId) {
        if (VUserManager.get().getUserInfo(userId) == null) {
            return InstallResult.makeFailure(packageName, "no such user: " + userId);
        }
        InstallResult result = new InstallResult();
        result.packageName = packageName;
        synchronized (this) {
            Set<Integer> users = appUsers.computeIfAbsent(packageName, k -> new TreeSet<>());
            result.isUpdate = !users.add(userId);
            apkPaths.put(packageName, apkPath);
            save();
        }
        result.isSuccess = true;
        return result;
    }

    public synchronized boolean uninstallPackageAsUser(String packageName, int userId) {
        Set<Integer> users = appUsers.get(packageName);
        if (users == null || !users.remove(userId)) {
            return false;
        }
        running.remove(userId + "/" + packageName);
        if (users.isEmpty()) {
            appUsers.remove(packageName);
            apkPaths.remove(packageName);
        }
        save();
        return true;
    }

    /** Uninstalls from every user. */
    public synchronized boolean uninstallPackage(String packageName) {
        Set<Integer> users = appUsers.get(packageName);
        if (users == null) {
            return false;
        }
        for (Integer userId : new ArrayList<>(users)) {
            uninstallPackageAsUser(packageName, userId);
        }
        return true;
    }

    public synchronized boolean isAppInstalled(String packageName) {
        return appUsers.containsKey(packageName);
    }

    public synchronized boolean isAppInstalledAsUser(int userId, String packageName) {
        Set<Integer> users = appUsers.get(packageName);
        return users != null && users.contains(userId);
    }

    /** flags are accepted and ignored. */
    public synchronized List<InstalledAppInfo> getInstalledAppsAsUser(int userId, int flags) {
        List<InstalledAppInfo> list = new ArrayList<>();
        for (Map.Entry<String, Set<Integer>> e : appUsers.entrySet()) {
            if (e.getValue().contains(userId)) {
                list.add(info(e.getKey()));
            }
        }
        return list;
    }

    /** Records the app as running in the user; false when it is not installed there. */
    public boolean launchApp(int userId, String packageName) {
        if (!isAppInstalledAsUser(userId, packageName)) {
            return false;
        }
        AppCallback callback = appCallback;
        if (callback != null) {
            callback.beforeStartApplication(packageName, packageName, context);
        }
        synchronized (this) {
            running.add(userId + "/" + packageName);
        }
        return true;
    }

    public synchronized boolean isAppRunning(String packageName, int userId) {
        return running.contains(userId + "/" + packageName);
    }

    public synchronized void killApp(String packageName, int userId) {
        running.remove(userId + "/" + packageName);
    }

    private InstalledAppInfo info(String pkg) {
        int[] users = appUsers.get(pkg).stream().mapToInt(Integer::intValue).toArray();
        return new InstalledAppInfo(pkg, apkPaths.get(pkg), users);
    }

    private void load() {
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_APPS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject saved = array.getJSONObject(i);
                String pkg = saved.getString("pkg");
                apkPaths.putIfAbsent(pkg, saved.optString("apk", null));
                JSONArray users = saved.getJSONArray("users");
                for (int j = 0; j < users.length(); j++) {
                    appUsers.computeIfAbsent(pkg, k -> new TreeSet<>()).add(users.getInt(j));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, Set<Integer>> e : appUsers.entrySet()) {
                array.put(new JSONObject().put("pkg", e.getKey()).put("apk", apkPaths.get(e.getKey()))
                        .put("users", new JSONArray(e.getValue())));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(KEY_APPS, array.toString()).apply();
    }

    /** Per-process start hooks, see initialize. */
    public abstract static class VirtualInitializer {
        public void onMainProcess() {
        }

        public void onVirtualProcess() {
        }

        public void onServerProcess() {
        }

        public void onChildProcess() {
        }
    }

    /** Requests of clones to install/uninstall; no clone runs here, so never raised. */
    public interface AppRequestListener {
        void onRequestInstall(String path);

        void onRequestUninstall(String packageName);
    }
}
