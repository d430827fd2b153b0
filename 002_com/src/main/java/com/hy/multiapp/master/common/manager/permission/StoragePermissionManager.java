/*
 * Requests external storage read/write access for a host activity and reports the outcome through
 * a StoragePermRequestListener. The host must forward onRequestPermissionsResult and
 * onActivityResult to this object, because request code 2000 (runtime permission dialog) and 2001
 * (all-files access settings screen) are what tie each request to its result handler.
 * requestPermissionIfNeeded asks only while AppSettings records no earlier request, whereas
 * requestPermissionForce asks every time. When access is still missing, the showNoPermission
 * methods open a confirm dialog whose button leads to a settings screen chosen by device brand.
 */
package com.hy.multiapp.master.common.manager.permission;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.m_permission.PermissionDialog;
import com.hy.multiapp.master.m_splash.DialogListeners;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.lang.ref.WeakReference;

/**
 * 文件读写权限申请管理类
 */
public class StoragePermissionManager {

    //是否处理Android11的权限申请
    private static final boolean IS_HANDLE_ANDROID_11 = false;

    /**
     * Held weakly so the manager does not keep the activity alive; all activity access goes
     * through getActivity, which returns null once the reference is cleared or the activity is
     * finishing or destroyed.
     */
    private WeakReference<FragmentActivity> mActivityWeakReference = null;
    private StoragePermRequestListener mListener;
    /**
     * Cleared just before the all-files access screen is launched and set back to true when result
     * 2001 arrives on Android 11 or later.
     */
    private boolean mIsAndroid11PermissionActivityResult = true;

    public StoragePermissionManager(FragmentActivity activity, StoragePermRequestListener permRequestListener) {
        mActivityWeakReference = new WeakReference<>(activity);
        this.mListener = permRequestListener;
    }

    /**
     * 应用的设置页面
     */
    private Intent getAppDetailSettingIntent() {
        // On every device at GINGERBREAD or newer the first branch runs, opening the standard app
        // details page for this package; the second branch covers only older releases by naming
        // the settings activity directly.
        Intent localIntent = new Intent();
        // NEW_TASK lets the settings page start as its own task, the same flag the brand-specific
        // intents use.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
        }
        return localIntent;
    }

    /**
     * Opens a vendor permission manager by explicit component; if starting it throws, for example
     * because the component is not installed, the standard app details page is opened instead.
     */
    private void gotoHuaweiPermission() {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            getActivity().startActivity(intent);

        } catch (Exception e) {//抛出异常就直接打开设置页面
            e.printStackTrace();
            getActivity().startActivity(getAppDetailSettingIntent());
        }

    }

    private void gotoMeizuPermission() {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", getActivity().getPackageName());
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().startActivity(getAppDetailSettingIntent());
        }

    }

    /**
     * Two editor activities are tried in turn, since either one may be absent, before falling back
     * to the app details page.
     */
    private void gotoMiuiPermission() {
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", getActivity().getPackageName());
            getActivity().startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", getActivity().getPackageName());
                getActivity().startActivity(localIntent);
            } catch (Exception e1) { // 否则跳转到应用详情
                getActivity().startActivity(getAppDetailSettingIntent());
            }
        }
    }

    /**
     * 跳转到系统应用设置页面
     */
    private void gotoSystemPremissionSetting() {
        // The brand is lower-cased before each comparison so matching ignores case; a brand with
        // no dedicated branch gets the standard app details page.
        String brand = Build.BRAND;
        if (TextUtils.equals(brand.toLowerCase(), "redmi")
                || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            gotoMiuiPermission();//小米
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            gotoMeizuPermission();
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei")
                || TextUtils.equals(brand.toLowerCase(), "honor")) {
            gotoHuaweiPermission();
        } else {
            getActivity().startActivity(getAppDetailSettingIntent());
        }
    }

    /**
     * 是否拥有文件读写权限(Android11)
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private boolean hasPermissionAndroid11() {
        return Environment.isExternalStorageManager();
    }

    /**
     * 是否拥有文件读写权限
     */
    private boolean hasPermissionAndroid6() {
        // Starts false so that any exception thrown by the check counts as not granted.
        boolean hasPermission = false;
        try {
            // Only READ_EXTERNAL_STORAGE decides the answer, even though requestAndroid6 asks for
            // WRITE as well.
            hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
        }
        return hasPermission;
    }

    /**
     * 申请文件读写权限(Android11)
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void requestAndroid11() {
        // Returns without touching the listener when access is already granted.
        if (hasPermissionAndroid11()) {
            return;
        }
        PermissionDialog obbPermissionDialog = new PermissionDialog(getActivity());
        obbPermissionDialog.setTitle("文件读写权限");
        obbPermissionDialog.setContent("安卓11及以上，必须授权文件读写权限才可使用");
        obbPermissionDialog.setNegativeButton("取消", new DialogListeners.NoClickListener() {
            @Override
            public void onNoClick() {
                obbPermissionDialog.dismiss();
            }
        });
        obbPermissionDialog.setPositiveButton("去授权", new DialogListeners.YesClickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                // Result code 2001 below is the one onActivityResult matches to report grant or
                // denial.
                mIsAndroid11PermissionActivityResult = false;
                getActivity().startActivityForResult(intent, 2001);
                obbPermissionDialog.dismiss();
            }
        });
        // Not cancelable, so only the two buttons can close the dialog.
        obbPermissionDialog.setCancelable(false);
        obbPermissionDialog.show();
    }

    /**
     * 申请文件读写权限
     */
    private void requestAndroid6() {
        // Request code 2000 is matched in onRequestPermissionsResult, which decides on the READ
        // entry alone.
        String[] permissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When READ is already granted no request is made, so no result callback follows and the
        // listener is not called.
        if (!hasPermissionAndroid6()) {
            ActivityCompat.requestPermissions(getActivity(), permissionList, 2000);
        }
    }

    private void showNoPermissionWithContent(String dialogMessage) {
        // Only the confirm button has an action: it opens the brand-specific permission settings
        // page.
        DialogManager.showConfirm(getActivity(), "权限申请", dialogMessage, "取消", null, "去设置", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                gotoSystemPremissionSetting();
            }
        });
    }

    /**
     * Has the shape of a dialog click listener so a retry button can call it; both arguments are
     * ignored and a fresh request is made every time.
     */
    public void onRetryClick(DialogInterface dialog, int which) {
        requestPermissionForce();
    }

    public FragmentActivity getActivity() {
        if (mActivityWeakReference == null) {
            return null;
        }
        FragmentActivity activity = mActivityWeakReference.get();
        if (activity == null) {
            return null;
        }
        // A finishing or destroyed activity is treated as absent, so callers receive null rather
        // than a dying activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    /**
     * 是否拥有文件读写权限
     */
    public boolean hasPermission() {
        // Below Android 6 storage permissions are granted at install time, so access is reported
        // as present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasPermissionAndroid6();
        } else {
            return true;
        }
    }

    /**
     * The outcome is read from Environment.isExternalStorageManager rather than from resultCode,
     * because the settings screen does not report the choice through its result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2001: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    mIsAndroid11PermissionActivityResult = true;
                    if (Environment.isExternalStorageManager()) {
                        if (mListener != null) {
                            mListener.onGrant();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onDenied();
                        }
                    }
                }
                break;
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Other request codes are ignored, so the host may forward every permission result
            // here.
            case 2000: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPermission = false;
                    // Grant depends only on the READ_EXTERNAL_STORAGE entry, the one hasPermission
                    // checks. Empty arrays leave hasPermission false and lead to onDenied.
                    for (int i = 0; i < permissions.length; i++) {
                        if (TextUtils.equals(Manifest.permission.READ_EXTERNAL_STORAGE, permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                hasPermission = true;
                                break;
                            }
                        }
                    }
                    if (hasPermission) {
                        if (mListener != null) {
                            mListener.onGrant();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onDenied();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * 请求权限
     */
    public void requestPermissionForce() {
        // Below Android 6 nothing is requested and the flag stays unset. The flag is set once the
        // request is launched, not after the user answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestAndroid6();
            AppSettings.setStoragePermRequested(true);
        }
    }

    /**
     * Example: on a first call the flag is false, so a request starts, the flag is set and true is
     * returned; a later call finds the flag set and returns false without asking.
     */
    public boolean requestPermissionIfNeeded() {
        if (!AppSettings.isStoragePermRequested()) {
            requestPermissionForce();
            return true;
        }
        return false;
    }

    public void setStoragePermRequestListener(StoragePermRequestListener listener) {
        this.mListener = listener;
    }

    public void showNoPermission_AddApp() {
        // Puts the app name into the settings path shown to the user; this needs getActivity to be
        // non-null.
        showNoPermissionWithContent("在设置-应用-" + getActivity().getResources().getString(R.string.app_name) + "-权限中开启存储空间权限，以正常使用添加应用功能");
    }

    public void showNoPermission_SearchApk() {
        showNoPermissionWithContent("在设置-应用-" + getActivity().getResources().getString(R.string.app_name) + "-权限中开启存储空间权限，以正常使用搜索Apk包功能");
    }
}
