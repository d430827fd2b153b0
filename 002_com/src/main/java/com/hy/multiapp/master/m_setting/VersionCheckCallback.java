/*
 * Handles the version-check response for the settings screen. It hides the activity's loading
 * popup, stores the returned VersionInfo and its URLs, writes an update status into the tapped
 * row, and then shows either the update dialog or a no-update toast. The row is redrawn through
 * the activity's adapter at the position captured when the check started.
 */
package com.hy.multiapp.master.m_setting;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.api.bean.VersionInfo;
import com.hy.multiapp.master.m_setting.recyclerview.SettingItem;
import com.hy.multiapp.master.update.UpdateDialogHelper;

class VersionCheckCallback implements OnNetworkCallback {

    final SettingActivity activity;
    final String appVersion;
    final SettingItem item;
    final int position;

    VersionCheckCallback(SettingActivity settingActivity, String version, SettingItem settingItem, int pos) {
        activity = settingActivity;
        appVersion = version;
        item = settingItem;
        position = pos;
    }

    @Override
    public void onFailure(Throwable e, RespInfo resp) {
        activity.hideLoading();
        // A non-empty server message wins; otherwise the stack trace is printed and a generic
        // network-error toast is shown.
        if (resp != null && !TextUtils.isEmpty(resp.getMsg())) {
            ToastUtils.showShort(resp.getMsg());
        } else {
            e.printStackTrace();
            ToastUtils.showShort(R.string.network_error_toast);
        }
    }

    @Override
    public void onSuccess(RespInfo resp) {
        activity.hideLoading();
        final VersionInfo versionInfo = resp.getDataObject(VersionInfo.class);
        // If the data cannot be parsed into VersionInfo, nothing happens beyond hiding the loading
        // popup.
        if (versionInfo != null) {
            AppSettings.setCheckVersionInfo(versionInfo);
            CommonHelper.setOpenPageUrl(versionInfo.getApi_url());
            CommonHelper.setEventLogUrl(versionInfo.getLog_url());

            // In review mode there is never an update. Otherwise a forced-update flag or any
            // difference between the local and server version strings counts. Example: local
            // 1.2.0, server 1.3.0 and need_update false give true, while review true gives false
            // whatever the versions.
            final boolean hasUpdate = versionInfo.isReview() ? false : (versionInfo.isNeed_update() || !appVersion.equals(versionInfo.getApp_ver()));
            if (hasUpdate) {
                item.getFunction().setDesc(activity.getResources().getString(R.string.setting_upgdate_has_new_version));
            } else {
                item.getFunction().setDesc(activity.getResources().getString(R.string.setting_upgdate_no_new_version));
            }
            activity.adapter.setData(position, item);
            if (hasUpdate) {
                // The forced-update flag is passed to the dialog; choosing update downloads the
                // APK from apk_url, and cancel does nothing here.
                UpdateDialogHelper.showUpdateDialog(activity.getThisActivity(), versionInfo.getApp_ver()
                        , versionInfo.getApk_url(), versionInfo.getNotice()
                        , versionInfo.isNeed_update()
                        , new UpdateDialogHelper.OnUpdateListener() {
                            @Override
                            public void onUpdate() {
                                UpdateDialogHelper.downloadApk(activity.getThisActivity(), versionInfo.getApk_url());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                ToastUtils.showShort(activity.getResources().getString(R.string.setting_upgdate_no_new_version));
            }
        }
    }
}
