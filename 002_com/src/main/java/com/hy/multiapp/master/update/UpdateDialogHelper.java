/*
 * Shows the update dialog for two listener styles, adapting each into a pair of Runnables for one
 * shared builder. startUpdate and downloadApk both hand the APK URL to whatever app can view it.
 */
package com.hy.multiapp.master.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.hy.multiapp.master.R;

/**
 * The new-version dialog; a forced update has no skip button and cannot be cancelled.
 */
public class UpdateDialogHelper {

    public interface UpdateListener {
        void onSkip();

        void onUpdate();
    }

    public interface OnUpdateListener {
        void onUpdate();

        void onCancel();
    }

    public static void showUpdateDialog(Activity activity, String appVer, String apkUrl, String notice,
                                        boolean forceUpdate, UpdateListener listener) {
        show(activity, appVer, notice, forceUpdate, listener::onUpdate, listener::onSkip);
    }

    public static void showUpdateDialog(Activity activity, String appVer, String apkUrl, String notice,
                                        boolean forceUpdate, OnUpdateListener listener) {
        show(activity, appVer, notice, forceUpdate, listener::onUpdate, listener::onCancel);
    }

    private static void show(Activity activity, String appVer, String notice, boolean forceUpdate,
                             Runnable onUpdate, Runnable onSkip) {
        // The dialog is not cancelable in either case, so back and outside taps never dismiss it.
        // With forceUpdate set, the update button is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.update_title, appVer))
                .setMessage(notice)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, (dialog, which) -> onUpdate.run());
        // Only an optional update gets the skip button, which runs onSkip or onCancel depending on
        // the listener type.
        if (!forceUpdate) {
            builder.setNegativeButton(R.string.update_skip, (dialog, which) -> onSkip.run());
        }
        builder.show();
    }

    /** The APK is fetched by the browser / download manager from its URL. */
    public static void startUpdate(Activity activity, String apkUrl) {
        // If no app can view the URL, startActivity throws ActivityNotFoundException here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
    }

    public static void downloadApk(Activity activity, String apkUrl) {
        startUpdate(activity, apkUrl);
    }
}
