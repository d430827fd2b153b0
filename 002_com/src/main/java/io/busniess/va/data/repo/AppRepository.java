/*
 * Finds clone candidates. scanApks lists the APK files directly inside each scan folder under a
 * root. convertToAppInfos turns installed or scanned PackageInfo objects into AppInfo rows,
 * dropping this app itself and, optionally, system apps. loadAppInfos makes the same call.
 */
package io.busniess.va.data.repo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.busniess.va.home.models.AppInfo;

/**
 * Reads the apps that can be cloned: installed packages, or APK files found in the scan folders.
 */
public class AppRepository {

    /**
     * "." stands for the root folder itself.
     */
    public static final List<String> SCAN_PATHS = Arrays.asList(".", "Download", "Documents");

    public AppRepository(Context context) {
    }

    /** The APK files directly in each of the given folders under root. */
    public List<PackageInfo> scanApks(Context context, File root, List<String> paths) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list = new ArrayList<>();
        for (String path : paths) {
            File[] files = new File(root, path).listFiles();
            // listFiles returns null for a missing, unreadable or non-folder path, and such a path
            // is skipped; subfolders are never searched.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // The extension check ignores case, so "Game.APK" is included.
                if (!file.isFile() || !file.getName().toLowerCase().endsWith(".apk")) {
                    continue;
                }
                PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (info != null && info.applicationInfo != null) {
                    // An archive's ApplicationInfo has no source path, so both fields are set to
                    // the file; loadIcon and loadLabel need them to read the APK's resources.
                    info.applicationInfo.sourceDir = file.getAbsolutePath();
                    info.applicationInfo.publicSourceDir = file.getAbsolutePath();
                    list.add(info);
                }
            }
        }
        return list;
    }

    /** cloneMode: the packages are installed ones, cloned from their own APK; skipSystem drops system apps. */
    public List<AppInfo> convertToAppInfos(Context context, List<PackageInfo> packages, boolean cloneMode, boolean skipSystem) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> list = new ArrayList<>();
        for (PackageInfo pkg : packages) {
            ApplicationInfo ai = pkg.applicationInfo;
            if (ai == null || context.getPackageName().equals(pkg.packageName)
                    || (skipSystem && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.packageName = pkg.packageName;
            info.path = ai.publicSourceDir != null ? ai.publicSourceDir : ai.sourceDir;
            info.cloneMode = cloneMode;
            info.fastOpen = cloneMode;
            info.icon = ai.loadIcon(pm);
            info.name = ai.loadLabel(pm);
            list.add(info);
        }
        return list;
    }

    public List<AppInfo> loadAppInfos(Context context, List<PackageInfo> packages, boolean cloneMode, boolean skipSystem) {
        return convertToAppInfos(context, packages, cloneMode, skipSystem);
    }
}
