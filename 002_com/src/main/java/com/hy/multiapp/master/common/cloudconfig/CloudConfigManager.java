/*
 * Resolves a cloud configuration from four sources in priority order: an override object, an
 * in-memory copy, an encrypted string kept in AppSettings, and an encrypted asset bundled per
 * package name. The package name is both the file name and the decryption key, and decrypted text
 * is parsed as JSON into CloudConfigInfo. refreshConfig downloads a fresh encrypted file in the
 * background. When it decrypts and parses, it replaces the in-memory copy and persists the raw
 * encrypted text for later loadStoredConfig calls. setAppContext must run first; without a context
 * the loaders return null and refreshConfig does nothing.
 */
package com.hy.multiapp.master.common.cloudconfig;

import android.content.Context;

import com.hy.multiapp.libencryptor.CryptoUtils;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.libnetwork.utils.NetworkPathUtils;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rxhttp.wrapper.utils.GsonUtil;

public class CloudConfigManager {
    private static Context appContext;
    private static CloudConfigInfo overrideConfig;
    private static CloudConfigInfo memoryConfig;

    /**
     * Reads through getConfig, so the list comes from whichever source currently wins the priority
     * order.
     */
    public static List<String> getBannedTipPkgList() {
        return getConfig().getBanned_tip_pkg_list();
    }

    /**
     * 从本地文件中加载配置
     */
    private static CloudConfigInfo loadLocalConfig() {
        // Both the asset path and the decryption key are built from the package name, so nothing
        // can be loaded without a context.
        if (appContext == null) {
            return null;
        }
        // For example, package "a.b" gives the asset path cloudconfig/a.b.dat, which matches the
        // remote file name used in refreshConfig.
        String filePath = "cloudconfig" + File.separator + appContext.getPackageName() + ".dat";
        String cloudCfgStr;
        try {
            cloudCfgStr = FileUtils.readAssetFile(appContext, filePath);
        } catch (IOException e) {
            e.printStackTrace();
            cloudCfgStr = "";
        }
        // The package name is the key passed to CryptoUtils.decrypt, and the resulting text is
        // parsed as JSON into CloudConfigInfo.
        return GsonUtil.getObject(CryptoUtils.decrypt(appContext.getPackageName(),
            cloudCfgStr), CloudConfigInfo.class);
    }

    /**
     * 加载已存储的配置
     *
     * @return 配置
     */
    private static CloudConfigInfo loadStoredConfig() {
        if (appContext == null) {
            return null;
        }
        // The stored value is the still-encrypted download text saved by refreshConfig, so it is
        // decrypted the same way as the asset.
        String cloudCfgStr = AppSettings.getCloudCfgCryptString();
        return GsonUtil.getObject(CryptoUtils.decrypt(appContext.getPackageName(), cloudCfgStr),
            CloudConfigInfo.class);
    }

    /**
     * 从网络中在线更新配置
     */
    public static void refreshConfig() {
        if (appContext == null) {
            return;
        }
        // The base URL comes from the api.base system property with a fallback, and is joined with
        // the package name plus ".dat".
        String url = NetworkPathUtils.joinUrlPath(System.getProperty("api.base", "https://cloudconfig.example") + "/multiapp/",
            appContext.getPackageName() + ".dat");
        final String localDir = FileUtils.joinPath(appContext.getFilesDir().getAbsolutePath(), "hy_cloudconfig");
        final String fileName = "";
        final String localPath = FileUtils.joinPath(localDir, fileName);
        // The download is asynchronous, so getConfig calls made before it finishes still use the
        // older sources.
        LibNetwork.downloadFile(url, localPath, new LibNetwork.OnDownloadCallback() {
            @Override
            public void onProgress(int percent, long hasReadBytes, long totalBytes) {

            }

            @Override
            public void onSuccess() {
                String cloudCfgStr = "";
                try {
                    cloudCfgStr = FileUtils.readFile(appContext, localPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The in-memory copy is replaced even when parsing yields null; getConfig then
                // falls back to the stored and asset sources.
                memoryConfig = GsonUtil.getObject(CryptoUtils.decrypt(appContext.getPackageName(),
                    cloudCfgStr), CloudConfigInfo.class);
                // Only text that decrypted and parsed is persisted, so a bad download does not
                // overwrite the last good stored copy.
                if (memoryConfig != null) {
                    AppSettings.setCloudCfgCryptString(cloudCfgStr);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // Clearing the in-memory copy makes the next getConfig reload from the stored
                // string or the asset.
                memoryConfig = null;
            }
        });
    }

    public static List<String> getClonePkgList() {
        return getConfig().getClone_pkg_list();
    }

    /**
     * 设置Application Context
     *
     * @param appContext Application Context
     */
    public static void setAppContext(Context appContext) {
        // Must be called before the loaders or refreshConfig can do anything.
        CloudConfigManager.appContext = appContext;
    }

    /**
     * 始终返回 true
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * 始终返回 false
     */
    public static boolean isAlwaysDisabled() {
        return false;
    }

    /**
     * 获取当前配置
     *
     * @return 配置
     */
    public static CloudConfigInfo getConfig() {
        // The stored result is cached in memoryConfig, but the asset result is not. If the stored
        // string fails to parse, each call reads and decrypts the asset again.
        if (overrideConfig != null) {
            return overrideConfig;
        }
        if (memoryConfig != null) {
            return memoryConfig;
        }
        memoryConfig = loadStoredConfig();
        if (memoryConfig != null) {
            return memoryConfig;
        }
        return loadLocalConfig();
    }
}
