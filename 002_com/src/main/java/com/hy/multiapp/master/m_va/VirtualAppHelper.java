/*
 * Wraps the virtual-app engine for one screen. installApp runs the install on a background thread
 * through AsyncTaskRunner and resolves with the updated InstallInfo on the main thread, and
 * launchApp starts an installed clone. The static checks read an APK's native-library folders to
 * decide whether the 32-bit ext package is required, and a dialog points the user to that package
 * in the app market. getInstance builds a new helper, holding the given Activity, on every call.
 */
package com.hy.multiapp.master.m_va;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.remote.InstallResult;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.model.InstallInfo;

import org.jdeferred.DeferredCallable;
import org.jdeferred.Promise;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.busniess.va.util.AsyncTaskRunner;

/**
 * Installs and launches apps in the virtual-app engine for a screen.
 */
public class VirtualAppHelper {

    private final Activity mActivity;

    private VirtualAppHelper(Activity activity) {
        mActivity = activity;
    }

    public static VirtualAppHelper getInstance(Activity activity) {
        return new VirtualAppHelper(activity);
    }

    /** Installs in the background: progress when it starts, done or fail (with the engine's error). */
    public Promise<InstallInfo, Throwable, InstallInfo> installApp(InstallInfo info) {
        return AsyncTaskRunner.defer().when(new DeferredCallable<InstallInfo, InstallInfo>() {
            @Override
            public InstallInfo call() throws Exception {
                // The progress value is the same info object, reported before the engine is
                // called.
                notify(info);
                // An APK file is installed from its path. With no path, or with fastOpen set, the
                // package already on the device is added to the user by name instead.
                InstallResult result = info.path != null && !info.fastOpen
                        ? VirtualCore.get().installPackage(info.path, info.userId)
                        : VirtualCore.get().installPackageAsUser(info.userId, info.packageName);
                if (!result.isSuccess) {
                    // The exception becomes the promise's failure and carries the engine's error
                    // text.
                    throw new IllegalStateException(result.error);
                }
                // Overwrites the package name with the one the engine reports.
                info.packageName = result.packageName;
                return info;
            }
        });
    }

    /** Starts the clone in its user; false when it is not installed there. */
    public boolean launchApp(InstallInfo info) {
        return VirtualCore.get().launchApp(info.userId, info.packageName);
    }

    /** An APK with native code only for 32-bit ABIs runs in the 32-bit ext package. */
    public static boolean needsExtPackage(String apkPath) {
        // A null path, an unreadable archive and an APK with no native libraries all count as not
        // needing it; only 32-bit libraries with no 64-bit ones return true. For example,
        // lib/armeabi-v7a/ alone gives true, but adding lib/arm64-v8a/ returns false at that
        // entry.
        if (apkPath == null) {
            return false;
        }
        boolean has32 = false;
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/arm64-v8a/") || name.startsWith("lib/x86_64/")) {
                    return false;
                }
                // "lib/armeabi" matches both armeabi and armeabi-v7a, and the slash after x86
                // keeps x86_64 out.
                if (name.startsWith("lib/armeabi") || name.startsWith("lib/x86/")) {
                    has32 = true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return has32;
    }

    public static boolean isExtPackageRequired(String packageName) {
        try {
            // Reads the package's APK path from the host device's PackageManager; a package that
            // is not installed there counts as not needing it.
            return needsExtPackage(VirtualCore.get().getContext().getPackageManager()
                    .getApplicationInfo(packageName, 0).sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showNeedExtPackageDialog(Activity activity, String appName) {
        showInstallExtPackage(activity, appName);
    }

    /** Tells the user the 32-bit plugin is needed and offers to get it from the market. */
    public static void showInstallExtPackage(Activity activity, String appName) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.va_need_ext_package, appName))
                .setPositiveButton(R.string.va_install_ext_package, (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + VirtualCore.get().getConfig().getExtPackageName())));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }
}
