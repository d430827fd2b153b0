/*
 * Carries out the clone edit popup's actions through the engine and the system ShortcutManager.
 * Actions that change a clone's state (stop, repair, uninstall) run onChanged afterwards so the
 * caller can refresh. Shortcuts use the ShortcutLaunchParam string as both the shortcut id and an
 * intent extra, so the id built when pinning matches the one disabled on removal. Each action
 * returns true.
 */
package com.hy.multiapp.master.m_main.editvapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;

import com.blankj.utilcode.util.ToastUtils;
import com.elrozo.virtual.client.core.VirtualCore;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.hy.multiapp.master.m_shortcut.ShortcutLaunchParam;

import java.util.Collections;

/**
 * The edit popup's actions on one clone, done in the engine; onChanged refreshes the list.
 */
public class VappEditActionListener implements VappEditPopupView.OnFunctionActionListener {
    /**
     * Intent extra key for the shortcut's launch parameter; pinned shortcuts carry it to this
     * app's launcher entry.
     */
    public static final String EXTRA_SHORTCUT_PARAM = "shortcut_launch_param";

    private final Activity activity;
    private final Runnable onChanged;

    public VappEditActionListener(Activity activity, Runnable onChanged) {
        this.activity = activity;
        this.onChanged = onChanged;
    }

    @Override
    public boolean onStopRunning(int virtualUserId, InstallInfo appInfo) {
        VirtualCore.get().killApp(appInfo.packageName, virtualUserId);
        onChanged.run();
        return true;
    }

    @Override
    public boolean onUninstallShortcut(int virtualUserId, InstallInfo appInfo) {
        // The shortcut is found by its id, the same param string used when it was pinned in
        // onAddToDesktop.
        String id = new ShortcutLaunchParam(virtualUserId, appInfo.packageName).toParamString();
        activity.getSystemService(ShortcutManager.class).disableShortcuts(Collections.singletonList(id));
        ToastUtils.showShort("已卸载外部图标");
        return true;
    }

    @Override
    public boolean onOneKeyRepair(int virtualUserId, InstallInfo appInfo) {
        VirtualCore.get().killApp(appInfo.packageName, virtualUserId);
        // The clone is killed first so the reinstall of the same package for that user does not
        // run against a live process.
        boolean ok = VirtualCore.get().installPackageAsUser(virtualUserId, appInfo.packageName).isSuccess;
        ToastUtils.showShort(ok ? "修复完成" : "修复失败");
        onChanged.run();
        return true;
    }

    @Override
    public boolean onUninstallClone(int virtualUserId, InstallInfo appInfo) {
        // The list is refreshed right after the call, with no check of the uninstall result.
        VirtualCore.get().uninstallPackageAsUser(appInfo.packageName, virtualUserId);
        onChanged.run();
        return true;
    }

    @Override
    public boolean onPrimaryAction(int virtualUserId, InstallInfo appInfo) {
        return true;
    }

    @Override
    public boolean onAddToDesktop(int virtualUserId, InstallInfo appInfo) {
        String param = new ShortcutLaunchParam(virtualUserId, appInfo.packageName).toParamString();
        // This app's own launch intent is used so that tapping the shortcut opens this app. A bare
        // ACTION_MAIN intent for the package is the fallback when no launch intent exists.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(activity.getPackageName());
        }
        intent.putExtra(EXTRA_SHORTCUT_PARAM, param);
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(activity, param)
                .setShortLabel(appInfo.name)
                .setIntent(intent);
        // Only bitmap icons are copied onto the shortcut; any other drawable type leaves the
        // shortcut without an icon.
        if (appInfo.icon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) appInfo.icon).getBitmap();
            builder.setIcon(Icon.createWithBitmap(bitmap));
        }
        // No callback is passed, so nothing here learns whether the user accepted the pin request.
        activity.getSystemService(ShortcutManager.class).requestPinShortcut(builder.build(), null);
        return true;
    }

    @Override
    public void onCancel() {
    }
}
