/*
 * Gets recommended apps ready for installing and supplies the recommendation list for each scene.
 * loadRecommendApp reports an app VirtualCore already has, reuses the host device's copy when the
 * server marks it installed and the package really is present, and otherwise downloads the APK
 * into a private folder before reporting an InstallInfo that points at it. Downloaded files are
 * named from package, version and a digest of the download URL; they are written as .temp and
 * renamed to .apk on success. fetchRecommendApps answers from a short-lived per-scene cache or
 * else from a network request, and stores each fetched list both there and in AppSettings.
 */
package com.hy.multiapp.master.m_addapp;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.hy.multiapp.libencryptor.EncryptUtils;
import com.hy.multiapp.libnetwork.bean.ErrorInfo;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.App;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.download.DownloadUtils;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.elrozo.virtual.client.core.VirtualCore;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class RecommendAppManager {
	
	private static final String TAG = "RecommendAppManager";
	private static final String RECOMMEND_DIR_NAME = "recommendApp";
	private static final String CACHE_KEY_PREFIX = "RECOMMEND_APPS";
	private static final long REQ_RECOMMEND_CACHE_TIME = 3 * 60000;
	
	/**
	 * value is the scene number sent with the request in fetchRecommendApps; the enum's name forms
	 * the cache key.
	 */
	public enum RecommendScene {
		ADD_APP(0), MAIN_VIRTUAL_DEVICE(1), MAIN_TOP(2);
		private int value;
		RecommendScene(int value) {
			this.value=value;
		}
		public int getValue() {
			return value;
		}
	}
	
	public interface AppLoadCallback {
		void onLoaded(InstallInfo installInfo);
	}
	
	public interface RecommendListCallback {
		void onResult(List<RecommendAppData> datas);
	}
	
	/**
	 * 加载推荐应用
	 */
	public static void loadRecommendApp(Activity activity, RecommendAppData recommendData, int virtualDeviceId, AppLoadCallback callback) {
		if (VirtualCore.get().isAppInstalled(recommendData.package_name)) {
			InstallInfo installInfo = new InstallInfo(0, recommendData.package_name, null, recommendData.app_name, virtualDeviceId, false);
			callback.onLoaded(installInfo);
		} else {
			// The server's is_install flag is not relied on alone: the host's installed packages
			// are scanned for an exact package-name match, and only a match supplies the APK path
			// and icon. Without a match the app is downloaded just as when is_install is 0.
			if (recommendData.is_install != 0) {
				//检查是否真的安装，添加一个检查机制
				boolean isInstalled=false;
				PackageInfo recommendPkgInfo =null;
				PackageManager pm = App.getInstance().getPackageManager();
				List<PackageInfo> listPackages=pm.getInstalledPackages(0);
				Iterator<PackageInfo> it= listPackages.iterator();
				while (it.hasNext()) {
					PackageInfo pkg = it.next();
					if(pkg.packageName.equals(recommendData.package_name))
					{
						recommendPkgInfo =pkg;
						isInstalled=true;
						break;
					}
				}
				if(isInstalled) {
					InstallInfo installInfo = new InstallInfo(0, recommendData.package_name, null, recommendData.app_name, virtualDeviceId, false);
					installInfo.path = recommendPkgInfo.applicationInfo.sourceDir;
					Drawable pkgIcon = recommendPkgInfo.applicationInfo.loadIcon(App.getInstance().getPackageManager());
					installInfo.icon = pkgIcon;
					callback.onLoaded(installInfo);
				}else
				{
					installRecommendApp(activity, recommendData, virtualDeviceId, callback);
				}
			} else {
				installRecommendApp(activity, recommendData, virtualDeviceId, callback);
			}
		}
	}
	
	private static void installRecommendApp(Activity activity, RecommendAppData recommendData, int virtualDeviceId, AppLoadCallback callback) {
		// A finished .apk from an earlier download is reused without touching the network.
		if (isApkDownloaded(recommendData)) {
			notifyAppReady(recommendData, virtualDeviceId, callback);
		} else {
			// A null temp path means the recommend folder could not be created or the built name
			// resolves outside it, so no download starts and the failure toast is shown.
			if (getTempApkPath(recommendData) == null) {
				ToastUtils.showShort("下载失败");
				return;
			}
			// The download writes to the .temp path and is renamed to .apk only in onSuccess, so
			// isApkDownloaded never counts a partly written file. On error only a toast is shown
			// and callback is not called.
			DownloadUtils.download(activity, recommendData.down_url, getTempApkPath(recommendData), new DownloadUtils.DownloadCallback() {
				@Override
				public void onError(ErrorInfo error) {
					ToastUtils.showShort("下载失败");
				}
				
				@Override
				public void onSuccess() {
					renameFile(getTempApkPath(recommendData), getApkPath(recommendData));
					notifyAppReady(recommendData, virtualDeviceId, callback);
				}
			});
		}
	}
	
	private static void notifyAppReady(RecommendAppData recommendData, int virtualDeviceId, AppLoadCallback callback) {
		InstallInfo installInfo = new InstallInfo(0, recommendData.package_name, null, recommendData.app_name, virtualDeviceId, false);
		installInfo.path = getApkPath(recommendData);
		PackageManager pm = App.getInstance().getPackageManager();
		PackageInfo packageInfo;
		// Reading the icon from the archive is best effort: any failure, including a null
		// PackageInfo for an unreadable file, is swallowed, and the InstallInfo is reported
		// without an icon.
		try {
			packageInfo = pm.getPackageArchiveInfo(installInfo.path, 0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			Drawable pkgIcon = applicationInfo.loadIcon(pm);
			installInfo.icon = pkgIcon;
		} catch (Throwable e) {
		}
		if (callback != null) {
			callback.onLoaded(installInfo);
		}
	}
	
	private static boolean isApkDownloaded(RecommendAppData recommendData) {
		String filePath = getApkPath(recommendData);
		if (filePath == null) {
			return false;
		}
		return new File(filePath).exists();
	}
	
	private static String getApkPath(RecommendAppData recommendData) {
		String basePath = getApkBasePath(recommendData);
		if (basePath == null) {
			return null;
		}
		return basePath + ".apk";
	}
	
	private static String getTempApkPath(RecommendAppData recommendData) {
		String basePath = getApkBasePath(recommendData);
		if (basePath == null) {
			return null;
		}
		return basePath + ".temp";
	}
	
	private static String getApkBasePath(RecommendAppData recommendData) {
		File recommendDir = getRecommendDir();
		if (recommendDir == null) {
			return null;
		}
		// Example: package com.a.b, version 3 and a URL whose digest is "AB C" give the base
		// files/recommendApp/com.a.b_3_abc, and from it com.a.b_3_abc.apk and com.a.b_3_abc.temp.
		// An empty or null URL is digested as an empty string.
		String url = recommendData.down_url;
		if (TextUtils.isEmpty(url)) {
			url = "";
		}
		String md5 = EncryptUtils.digest(url);
		md5 = md5.toLowerCase();
		md5 = md5.replace(" ", "");
		String basePath = recommendDir.getAbsolutePath() + File.separator + recommendData.package_name + "_" + recommendData.version + "_" + md5;
		// Both names are resolved canonically and must stay under the recommend folder. A
		// package_name holding path segments such as ../ would resolve outside it, and null is
		// returned then, so no file is read or written.
		if (!isInsideDir(recommendDir, new File(basePath + ".apk")) || !isInsideDir(recommendDir, new File(basePath + ".temp"))) {
			return null;
		}
		return basePath;
	}
	
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator keeps a sibling folder such as recommendAppX from passing the
			// prefix test; an error while resolving a path counts as outside.
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}
	
	private static File getRecommendDir() {
		File dataDir = App.getInstance().getFilesDir();
		String recommendDirPath = dataDir.getAbsolutePath() + File.separator + RECOMMEND_DIR_NAME;
		File recommendDir = new File(recommendDirPath);
		// Creates only the last folder, under the app's files directory. If creation fails, null
		// is returned and every path method built on it returns null too.
		if (!recommendDir.exists()) {
			boolean result = recommendDir.mkdir();
			if (!result) {
				return null;
			}
		}
		return recommendDir;
	}
	
	private static boolean renameFile(String oldFilePath, String newFilePath) {
		return new File(oldFilePath).renameTo(new File(newFilePath));
	}
	
	/*******获取推荐应用列表数据，带缓存*******/
	
	public static void fetchRecommendApps(RecommendScene scene, RecommendListCallback callback) {
		// A cache hit answers at once, while a miss answers from the network callback. On failure
		// the callback gets null and nothing is cached; the AppSettings copy is read only by
		// getRecommendAppsFromDisk.
		List<RecommendAppData> cacheDatas = getRecommendAppsFromCache(scene);
		if (cacheDatas == null) {
			NetworkRequests.getRecommendApps(scene.getValue(), new OnNetworkCallback() {
				@Override
				public void onSuccess(RespInfo respInfo) {
					List<RecommendAppData> datas = (List<RecommendAppData>) respInfo.getDataObject(new TypeToken<List<RecommendAppData>>() {
					}.getType());
					callback.onResult(datas);
					cacheRecommendApps(scene, datas);
				}
				
				@Override
				public void onFailure(Throwable throwable, RespInfo respInfo) {
					callback.onResult(null);
				}
			});
		} else {
			callback.onResult(cacheDatas);
		}
	}
	
	/*******获取推荐应用信息，缓存管理******/
	private static void cacheRecommendApps(RecommendScene scene, List<RecommendAppData> datas) {
		String cacheKey = getCacheKey(scene);
		CommonHelper.putCache(cacheKey, datas, REQ_RECOMMEND_CACHE_TIME);
		AppSettings.putRecommendAppList(cacheKey, datas);
	}
	
	public static List<RecommendAppData> getRecommendAppsFromCache(RecommendScene scene) {
		String cacheKey = getCacheKey(scene);
		return CommonHelper.getCache(cacheKey);
	}
	
	public static List<RecommendAppData> getRecommendAppsFromDisk(RecommendScene scene) {
		String cacheKey = getCacheKey(scene);
		return AppSettings.getRecommendAppList(cacheKey);
	}
	
	private static String getCacheKey(RecommendScene scene) {
		// Appends the enum's name, e.g. RECOMMEND_APPSADD_APP for ADD_APP, so each scene has its
		// own entry in both stores.
		return CACHE_KEY_PREFIX + scene;
	}
}
