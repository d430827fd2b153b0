/*
 * Builds the home list from the virtualization engine's installed apps. refreshList makes the top
 * grid of user 0's clones plus recommended apps and an add cell, then a row per other virtual
 * user, then the trailing rows. onResume either launches a pending desktop-shortcut clone or
 * refreshes. Clicks are routed by InstallInfo.showType to launch, the add-app screen or a
 * recommended-app install. The add-app screen's result feeds installApp, which tracks the shared
 * install result through CommonHelper and refreshes the list when the engine finishes.
 */
package com.hy.multiapp.master.m_main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.os.VUserInfo;
import com.elrozo.virtual.os.VUserManager;
import com.elrozo.virtual.remote.InstalledAppInfo;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.m_ad.AppInstallRecorder;
import com.hy.multiapp.master.m_addapp.AddAppActivity;
import com.hy.multiapp.master.m_addapp.AppInstallingActivity;
import com.hy.multiapp.master.m_addapp.RecommendAppManager;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_main.editvapp.VappEditActionListener;
import com.hy.multiapp.master.m_main.bean.AppEntry;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.hy.multiapp.master.m_main.recyclerview.root.MainRootAdapter;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.PrivacyRootItem;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.RootItem;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.StandardRootItem;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.VirtualUserRootItem;
import com.hy.multiapp.master.m_setting.SettingActivity;
import com.hy.multiapp.master.m_shortcut.ShortcutLaunchParam;
import com.hy.multiapp.master.m_tools.bean.ToolEntry;
import com.hy.multiapp.master.m_va.VirtualAppHelper;

import io.busniess.va.home.models.AppInfo;
import io.busniess.va.home.models.AppInfoLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the apps cloned into the engine's main user, one row per further virtual user,
 * "add user" and the private-data tools.
 */
public class MainActivity extends BaseActivity implements RootActionListener {
    public static final String TYPE_BUILT_IN_APP = "standard.function.builtInApp";

    /**
     * Only this request code is handled in onActivityResult; results for REQUEST_INSTALL_APP are
     * ignored there.
     */
    private static final int REQUEST_ADD_APP = 1009;
    private static final int REQUEST_INSTALL_APP = 1012;

    private MainRootAdapter mAdapter;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        RecyclerView rvRoot = findViewById(R.id.rvRoot);
        rvRoot.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MainRootAdapter(this);
        rvRoot.setAdapter(mAdapter);
        // StandardRootProvider sets the top row's grid up on a holder's first bind only: each refresh gets a new holder
        rvRoot.getRecycledViewPool().setMaxRecycledViews(0, 0);
        findViewById(R.id.tvSetting).setOnClickListener(v -> SettingActivity.open(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShortcutLaunchParam shortcut = AppSettings.getShortCutLaunchParam();
        if (shortcut != null) { // started from a desktop shortcut (添加至桌面): open its clone (launch refreshes the list)
            AppSettings.setShortCutLaunchParam(null);
            // The InstallInfo carries only package and user, with no icon or label, which is
            // enough for launching.
            launch(new InstallInfo(0, shortcut.getPackageName(), null, null, shortcut.getUserId(), false));
        } else {
            refreshList();
        }
    }

    /**
     * The list is rebuilt from the engine on every call, after launches, installs, user creation
     * and edits, so it shows current running state and new clones.
     */
    private void refreshList() {
        List<RootItem> items = new ArrayList<>();
        List<AppEntry> apps = new ArrayList<>();
        for (InstallInfo info : withRecommendApps(loadApps(0), RecommendAppManager.RecommendScene.MAIN_TOP, 0)) {
            AppEntry entry = new AppEntry();
            entry.type = TYPE_BUILT_IN_APP;
            entry.name = info.name;
            entry.icon = info.icon;
            entry.installInfo = info;
            apps.add(entry);
        }
        AppEntry add = new AppEntry();
        add.type = TYPE_BUILT_IN_APP;
        // The trailing add cell for user 0 has no package; a click on it opens the add-app page
        // for user 0.
        add.installInfo = new InstallInfo(2, null, null, null, 0, false);
        apps.add(add);
        items.add(new StandardRootItem(apps));
        for (VUserInfo user : VUserManager.get().getUsers()) {
            // User 0 is already shown in the top grid, so it is skipped here to avoid a duplicate
            // row.
            if (user.id == 0) {
                continue;
            }
            List<InstallInfo> devices = withRecommendApps(loadApps(user.id), RecommendAppManager.RecommendScene.MAIN_VIRTUAL_DEVICE, user.id);
            // Each virtual user's row also ends with an add cell bound to that user's id.
            devices.add(new InstallInfo(2, null, null, null, user.id, false));
            items.add(new VirtualUserRootItem(user.id, user.name, devices));
        }
        items.add(new RootItem(2));
        items.add(new PrivacyRootItem());
        mAdapter.setList(items);
    }

    /** The user's clones, then the scene's recommended apps (as fetched at start) that the user has no clone of, as showType 5 cells. */
    private static List<InstallInfo> withRecommendApps(List<InstallInfo> clones, RecommendAppManager.RecommendScene scene, int userId) {
        List<RecommendAppData> recommended = RecommendAppManager.getRecommendAppsFromCache(scene);
        // The in-memory cache is used first; the disk copy is read only when the cache has nothing
        // for the scene.
        if (recommended == null) {
            recommended = RecommendAppManager.getRecommendAppsFromDisk(scene);
        }
        List<InstallInfo> list = new ArrayList<>(clones);
        for (RecommendAppData app : recommended) {
            // Matching is by package name only. For example, with clones [a, b] and
            // recommendations [b, c], the result is [a, b, c], with c as a showType 5 cell.
            if (clones.stream().noneMatch(clone -> app.package_name.equals(clone.packageName))) {
                InstallInfo info = new InstallInfo(5, app.package_name, null, app.app_name, userId, false);
                info.recommend = app;
                list.add(info);
            }
        }
        return list;
    }

    private List<InstallInfo> loadApps(int userId) {
        PackageManager pm = getPackageManager();
        List<InstallInfo> list = new ArrayList<>();
        // Icon and label come from the host PackageManager using the clone's ApplicationInfo. When
        // that info is null, the icon stays null and the package name serves as the label.
        for (InstalledAppInfo app : VirtualCore.get().getInstalledAppsAsUser(userId, 0)) {
            ApplicationInfo ai = app.getApplicationInfo(userId);
            InstallInfo info = new InstallInfo(0, app.packageName, ai == null ? null : ai.loadIcon(pm),
                    ai == null ? app.packageName : ai.loadLabel(pm).toString(), userId, false);
            info.path = app.apkPath;
            // The running flag is read at list-build time only; it updates on the next refresh.
            info.running = VirtualCore.get().isAppRunning(app.packageName, userId);
            list.add(info);
        }
        return list;
    }

    private void launch(InstallInfo info) {
        // The list is refreshed whether or not the launch succeeds, so the running state of the
        // clone is shown again.
        if (!VirtualAppHelper.getInstance(this).launchApp(info)) {
            Toast.makeText(this, R.string.main_launch_failed, Toast.LENGTH_SHORT).show();
        }
        refreshList();
    }

    @Override
    public void onAddUserClick() {
        // The default name is formatted with the user count before creation; for example, with 2
        // existing users the new user's name is built from 2.
        VUserManager.get().createUser(getString(R.string.main_new_user_name, VUserManager.get().getUserCount()), 0);
        refreshList();
    }

    @Override
    public void onStandardAppClick(AppEntry entry) {
        onAppClick(entry.installInfo);
    }

    @Override
    public void onDeviceAppClick(String packageName, InstallInfo info, int position) {
        onAppClick(info);
    }

    /** A cloned app (showType 0) is launched; the add cell (showType 2) opens the add-app page for its user; a recommended app (showType 5) is installed into it. */
    private void onAppClick(InstallInfo info) {
        // Any other showType does nothing on click.
        if (info.showType == 0) {
            launch(info);
        } else if (info.showType == 2) {
            openAddApp(info.userId);
        } else if (info.showType == 5) {
            // A bare AppInfo with only the package name is enough here, since installRecommendApp
            // fills in the package and app name once the app has been loaded.
            AppInfo app = new AppInfo();
            app.packageName = info.packageName;
            installRecommendApp(info.recommend, info.userId, new AppInfoLite(app));
        }
    }

    @Override
    public void onDeviceAppLongClick(String packageName, InstallInfo info, View view, int position) {
        // Only real clones get the edit popup; add cells and recommended cells ignore long press.
        // Edits refresh the list through refreshList.
        if (info.showType == 0) {
            DialogManager.showVAppEditPopup(this, info.userId, info, new VappEditActionListener(this, this::refreshList));
        }
    }

    private void openAddApp(int userId) {
        Intent intent = new Intent(this, AddAppActivity.class);
        intent.putExtra("virtualUserId", userId);
        startActivityForResult(intent, REQUEST_ADD_APP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, results without data, and other request codes are all ignored without
        // a refresh.
        if (requestCode != REQUEST_ADD_APP || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Only addAppType 1 starts an install; other values just refresh the list. A present
        // recommend_app_data routes to the download-first path, otherwise the given AppInfoLite is
        // installed directly.
        if (data.getIntExtra("addAppType", 0) == 1) {
            int userId = data.getIntExtra("virtualUserId", 0);
            AppInfoLite appInfoLite = data.getParcelableExtra("va.extra.APP_INFO");
            RecommendAppData recommend = (RecommendAppData) data.getSerializableExtra("recommend_app_data");
            if (recommend == null) {
                installApp(new InstallInfo(appInfoLite, userId), appInfoLite);
            } else {
                installRecommendApp(recommend, userId, appInfoLite);
            }
        }
        refreshList();
    }

    /** A recommended app is downloaded (or found on the device) first, then installed. */
    private void installRecommendApp(RecommendAppData recommend, int userId, AppInfoLite appInfoLite) {
        RecommendAppManager.loadRecommendApp(this, recommend, userId, info -> {
            // The package name is taken from the loaded app, and the label from the
            // recommendation, before the install starts.
            appInfoLite.packageName = info.packageName;
            appInfoLite.appName = recommend.app_name;
            installApp(info, appInfoLite);
        });
    }

    /**
     * The shared install result is set to 0 (pending) before the installing screen opens. The
     * engine's result then moves it to 1, recording the install time, or to -1 on failure.
     */
    private void installApp(InstallInfo info, AppInfoLite appInfoLite) {
        CommonHelper.setInstallResult(info, 0);
        AppInstallingActivity.openForResult(this, REQUEST_INSTALL_APP, info.userId, appInfoLite);
        VirtualAppHelper.getInstance(this).installApp(info).done(result -> {
            AppInstallRecorder.record(result.userId, result.packageName);
            CommonHelper.setInstallResult(result, 1);
            // Refresh happens only on success; a failed install leaves the list as it was.
            refreshList();
        }).fail(error -> CommonHelper.setInstallResult(info, -1));
    }

    @Override
    public void onMoreClick(VirtualUserRootItem item, View view) {
    }

    @Override
    public void onPrivacyAppClick(ToolEntry entry) {
    }
}
