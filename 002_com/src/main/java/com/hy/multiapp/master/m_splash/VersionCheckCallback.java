/*
 * Handles the version-check reply for the splash screen by writing its results into the activity's
 * fields and calling its navigation methods. A failure shows a network error dialog whose button
 * restarts the activity's polling loop, which sends a new request. A success saves the server
 * URLs, then either moves on, shows an update dialog, or, when no VersionInfo can be read, does
 * nothing further.
 */
package com.hy.multiapp.master.m_splash;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.api.bean.VersionInfo;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.update.UpdateDialogHelper;

class VersionCheckCallback implements OnNetworkCallback {

    final StartupSplashActivity activity;

    VersionCheckCallback(StartupSplashActivity splashActivity) {
        activity = splashActivity;
    }


    @Override
    public void onFailure(Throwable e, RespInfo respInfo) {

        String errorString = "";

        // A non-empty server message takes precedence over the exception text.
        if (respInfo != null && !TextUtils.isEmpty(respInfo.getMsg())) {
            errorString = respInfo.getMsg();
        }else {
            e.printStackTrace();
            errorString = e.getMessage();
        }

        // Retrying goes back through checkHostShellUpdate, so the ad SDK and permission checks run
        // again before the next request.
        DialogManager.ShowNetworkErrDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 重新检查
                activity.checkHostShellUpdate();
            }
        });
    }

    @Override
    public void onSuccess(RespInfo respInfo) {

        VersionInfo versionInfo = respInfo.getDataObject(VersionInfo.class);
        if (versionInfo != null) {
            AppSettings.setCheckVersionInfo(versionInfo);
            // 设置baseUrl
            activity.mBaseUrl = versionInfo.getApi_url();
            // 设置logUrl
            activity.mLogUrl = versionInfo.getLog_url();

            // 保存到本地
            CommonHelper.setOpenPageUrl(versionInfo.getApi_url());
            CommonHelper.setEventLogUrl(versionInfo.getLog_url());


            // Review mode skips any update prompt and moves on right away.
            if (versionInfo.isReview()) {
                // 如果是审核版，直接进入下一步
                activity.goNextActivity(true, activity.mAppVer, versionInfo.getApi_url(), versionInfo.getLog_url());
                activity.mCanGotoMain = true;
            } else {
                // 非审核模式，弹框更新
                if (versionInfo.isNeed_update() || !activity.mAppVer.equals(versionInfo.getApp_ver())) {
                    // Shown when an update is required or the strings differ. For example, a local
                    // "1.2.0" against a server "1.2.1" shows the dialog even when need_update is
                    // false. Skipping saves the APK URL and moves on, while updating passes the
                    // URL to UpdateDialogHelper.startUpdate.
                    UpdateDialogHelper.showUpdateDialog(activity, versionInfo.getApp_ver(),
                            versionInfo.getApk_url(),
                            versionInfo.getNotice(),
                            versionInfo.isNeed_update(),
                            new UpdateDialogHelper.UpdateListener() {
                                @Override
                                public void onSkip() {
                                    activity.mApkUrl = versionInfo.getApk_url();
                                    activity.mCanGotoMain = true;
                                    activity.goNextActivity(true, activity.mAppVer, activity.mBaseUrl, activity.mLogUrl);
                                }

                                @Override
                                public void onUpdate() {
                                    UpdateDialogHelper.startUpdate(activity, versionInfo.getApk_url());
                                }
                            });
                } else {
                    // No update is required and the versions match, so the splash moves on
                    // directly.
                    activity.goNextActivity(true, activity.mAppVer, activity.mBaseUrl, activity.mLogUrl);
                }
            }
        }

    }
}
