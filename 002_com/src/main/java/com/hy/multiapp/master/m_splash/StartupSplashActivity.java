/*
 * Splash screen that holds startup until the user accepts the privacy terms, then sets up the ad
 * and analytics services, asks for permissions, checks the app version and hands off to
 * FakeHomeActivity. Accepting the terms now, on an earlier launch or automatically runs
 * afterPrivacyDialog. That method pre-inits ads and, once an OAID is known, calls afterGotOaid,
 * which finishes init and calls checkHostShellUpdate. That method polls on the main thread every
 * 100 ms until the ad SDK reports success and permissions are settled, then sends the version
 * request. VersionCheckCallback reads the reply and writes its results back into this activity's
 * package-private fields.
 */
package com.hy.multiapp.master.m_splash;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hy.activity.GameH5Activity;
import com.hy.multiapp.master.App;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.OaidManager;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.adconfig.AdConfigManager;
import com.hy.multiapp.master.common.cloudconfig.CloudConfigManager;
import com.hy.multiapp.master.common.event.AppInitEvent;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.hy.multiapp.master.common.utils.ChannelUtils;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_addapp.RecommendAppManager;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_hide.FakeHomeActivity;
import com.hy.multiapp.master.m_main.editvapp.VappEditActionListener;
import com.hy.multiapp.master.m_shortcut.ShortcutLaunchParam;
import com.elrozo.virtual.client.core.VirtualCore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.busniess.va.util.AsyncTaskRunner;
import jonathanfinerty.once.Once;

public class StartupSplashActivity extends BaseActivity {

    static final String TAG = "StartupSplashActivity";

    /**
     * Set by VersionCheckCallback once leaving the splash is allowed; onResume reads it to run the
     * hand-off again when this screen comes back to the front.
     */
    boolean mCanGotoMain = false;
    boolean mIsUpdating = false;
    /**
     * Empty until checkHostShellUpdate_final fills it; VersionCheckCallback compares it with the
     * server's version string.
     */
    String mAppVer = "";
    /**
     * Fallback values are assigned at the end of onCreate, and VersionCheckCallback overwrites
     * both with the URLs from the server.
     */
    String mBaseUrl = "";
    String mLogUrl = "";

    /**
     * Minimum time in milliseconds that the timed path of goNextActivity spends before navigating,
     * counting the engine wait.
     */
    private static final long DELAY_TIME = 500;

    /**
     * Set only when the user skips the update dialog.
     */
    String mApkUrl = "";


    private List<String> listNeedRequestPermissions;
    private int mGrantedCount = 0;
    private int mInstallCount = 0;
    private boolean mIsShownSplashAd = false;
    private boolean needCheckBackLocation = false;


    @Override
    protected void onConfigStatusBar(ImmersionBar statusBar) {
    }

    @Override
    protected int onSetContentViewResId() {
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks this tag as done for the current install in the Once library, so later checks of
        // the same tag see it as done.
        Once.beenDone(Once.THIS_APP_INSTALL, "First launch new Version");
        // 桌面快捷方式启动时记下要打开的分身（到主页后打开）；普通启动则清除
        AppSettings.setShortCutLaunchParam(ShortcutLaunchParam.parse(getIntent().getStringExtra(VappEditActionListener.EXTRA_SHORTCUT_PARAM)));

        super.onCreate(savedInstanceState);

        // The dialog cannot be cancelled, so the user must either exit, which finishes the splash,
        // or agree, which starts init.
        final DialogListeners dialog = new DialogListeners(this);
        dialog.setTitleText("使用须知");
        dialog.setNoOnclickListener("退出", new DialogListeners.NoClickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                StartupSplashActivity.this.finish();
            }
        });
        dialog.setYesOnclickListener("同意", new DialogListeners.YesClickListener() {
            @Override
            public void onYesClick() {
                onPrivacyDialogClickAgree();
                dialog.dismiss();

            }
        });
        dialog.setCancelable(false);

        // 是否已同意过隐私协议
        if (!AppSettings.isPrivacyAgreed()) {
            // 未同意过,则显示隐私弹框

            if (CommonHelper.isAutoAgreePrivacy()) {
                // Automatic agreement takes the same path as a tap on agree, including persisting
                // consent.
                onPrivacyDialogClickAgree();
            } else {
                dialog.show();
            }
        } else {
            // 已同意过,
            // 初始化流程
            afterPrivacyDialog();
        }

        // Assigning these after the privacy branch is safe because the polling in
        // checkHostShellUpdate is always posted with a delay on the main looper. The version
        // response therefore cannot arrive and overwrite them before onCreate returns.
        mBaseUrl = "https://api.splash.example/open.html";
        mLogUrl = "https://api.splash.example/eventlog.html";

    }

    /**
     * Consent is saved first, so the next launch goes straight to afterPrivacyDialog. The
     * cloud-config and ad-config refreshes run only on this agreement path, not on later launches.
     */
    private void  onPrivacyDialogClickAgree(){

        AppSettings.setPrivacyAgreed(true);
        // 1.初始化自己的一些逻辑
        afterPrivacyDialog();
        
        // 2、刷新云配置
        CloudConfigManager.refreshConfig();

        // 3、刷新一波广告配置
        AdConfigManager.fetchAdConfig();

    }

    /**
     * With a cached OAID, afterGotOaid runs at once; otherwise it waits for the requestOaid
     * callback. The branches below are reached without waiting for that callback.
     */
    private void afterPrivacyDialog() {

        // 预初始化广告
        AdManager.preInit(App.getInstance());

        if (!TextUtils.isEmpty(OaidManager.getInstance(this).getOaid())) {
            // 如果已有oaid,直接使用
            afterGotOaid();
        } else {
            // 没有oaid,异步获取
            OaidManager.getInstance(this).requestOaid(oaid -> afterGotOaid());
        }

        // This opens the home activity but does not finish this screen, so the init and polling
        // started above continue.
        if (CommonHelper.isDirectToHome()) {
            // 直接跳到多应用的main页面
            FakeHomeActivity.startFuncActivity(getThisActivity());

        } else if (CommonHelper.isRequestPermissionEnabled()) {

            // 准备请求全部所需权限
            if (!AppSettings.isHandlePermissionWhenLaunch()) {
                // Runs only when permission requests are enabled and were not already handled on
                // an earlier launch; otherwise isHandlePermission already reports true.
                requestAllPermission();
            }
        }

    }

    /**
     * Everything that needs the OAID starts here: ad SDK init, the AppInitEvent broadcast, the
     * one-time init and the readiness polling.
     */
    private void afterGotOaid() {

        // oaid获取完，初始化广告sdk
        AdManager.init(App.getInstance(), null, CommonHelper.getSourceChannelCached());

        // 更新oaid后发送初始化事件
        EventBus.getDefault().post(new AppInitEvent());

        // 调onInit函数初始化, 内部调用其他的Init
        onInit(getApplication());
        checkHostShellUpdate();
    }

    /**
     * Static, so an Application is all it needs. It records the launch time under
     * SP_LAUNCH_APP_TIME before the analytics and recommended-app setup.
     */
    public static void onInit(Application app) {
        AppSettings.saveLong("SP_LAUNCH_APP_TIME", System.currentTimeMillis());
        initUMeng(app);
        CommonHelper.initOnLaunch();

        onInitMainRecommendApps();
    }

    public static void onInitMainRecommendApps(){

        // Two independent fetches, one per scene. Each callback handles a null or empty list by
        // doing nothing.
        RecommendAppManager.fetchRecommendApps(RecommendAppManager.RecommendScene.MAIN_VIRTUAL_DEVICE, dataList -> {
            if (dataList != null && !dataList.isEmpty()) {
                for (RecommendAppData data : dataList) {
                    String log = "MAIN_VIRTUAL_DEVICE: " + " name:" + data.app_name;
                }
            }
        });


        RecommendAppManager.fetchRecommendApps(RecommendAppManager.RecommendScene.MAIN_TOP, dataList -> {
            if (dataList != null && !dataList.isEmpty()) {
                for (RecommendAppData data : dataList) {
                    String log = "MAIN_TOP: " + " name:" + data.app_name;
                }
            }
        });

    }

    /**
     * Background location is added only when both the device and the app's target SDK are Android
     * 10 (Q) or newer. Resetting isGotPermissionResult makes the polling loop wait for the result
     * with request code 2003.
     */
    private void requestAllPermission() {

        listNeedRequestPermissions = new ArrayList<>();
        listNeedRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        listNeedRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        listNeedRequestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        listNeedRequestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        listNeedRequestPermissions.add(Manifest.permission.READ_PHONE_STATE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            listNeedRequestPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        isGotPermissionResult = false;
        String[] permissions = listNeedRequestPermissions.toArray(new String[0]);
        ActivityCompat.requestPermissions(getThisActivity(), permissions, 2003);
    }

    private boolean isGotPermissionResult = false;

    /**
     * Tells the polling loop whether permissions are settled. It returns true when requests are
     * disabled or were handled on an earlier launch; otherwise it returns true only after this
     * launch received the result.
     */
    private boolean isHandlePermission() {

        if (!CommonHelper.isRequestPermissionEnabled())
            return true;

        if (!AppSettings.isHandlePermissionWhenLaunch()) {

            return isGotPermissionResult;
        }

        return true;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * The runnable is built once and reused. A retry from VersionCheckCallback removes the pending
     * check from the old handler and starts a new handler, so only one polling loop stays active.
     */
    final void checkHostShellUpdate() {

        if (mRunnableLoopCheck == null) {
            mRunnableLoopCheck = new Runnable() {
                @Override
                public void run() {
                    boolean isAdSdkInitSuccess = AdManager.isInitSuccess();
                    boolean isHandlePermission = isHandlePermission();

                    if (isAdSdkInitSuccess
                            && isHandlePermission) {

                        // 以上条件都满足时，才进入下一步
                        // 广告sdk和主要权限是否ready的检查
                        checkHostShellUpdate_final();
                    } else {
                        // Not ready yet, so the check posts itself again after
                        // WAIT_SDK_INIT_LOOP_TIME. There is no retry limit: it repeats until both
                        // conditions hold or onDestroy removes it.
                        mainHandler.postDelayed(mRunnableLoopCheck, WAIT_SDK_INIT_LOOP_TIME);
                    }
                }
            };
        }


        if (mainHandler != null) {
            mainHandler.removeCallbacks(mRunnableLoopCheck);
            mainHandler = null;
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(mRunnableLoopCheck, WAIT_SDK_INIT_LOOP_TIME);
        }


    }

    private Runnable mRunnableLoopCheck;
    private Handler mainHandler;
    private static final long WAIT_SDK_INIT_LOOP_TIME = 100;

    /**
     * The installed version must be read before the request goes out, because the callback
     * compares mAppVer with the server's version.
     */
    private void checkHostShellUpdate_final() {

        // 广告sdk和权限都就绪后,设置版本号,并进入下一步
        mAppVer = ChannelUtils.getAppVersion(this);

        NetworkRequests.checkVersion(new VersionCheckCallback(this));

    }

    /**
     * Blocks the calling thread until the virtual engine reports it has launched; goNextActivity
     * runs it inside an AsyncTaskRunner task.
     */
    private void doActionInThread() {
        if (!VirtualCore.get().isEngineLaunched()) {
            VirtualCore.get().waitForEngine();
        }

    }

    /**
     * On the timed path, the engine wait and the sleep add up to at least DELAY_TIME. For example,
     * an engine wait of 120 ms leads to a 380 ms sleep, and a wait of 600 ms gives a negative
     * remainder, so there is no sleep. Navigation then happens in done.
     */
    final void goNextActivity(boolean trackDuration, String appVer, String baseUrl, String logUrl) {
        if (trackDuration) {
            AsyncTaskRunner.newTask()
                    .when(() -> {
                        long start = System.currentTimeMillis();

                        doActionInThread();

                        long duration = System.currentTimeMillis() - start;

                        duration = DELAY_TIME - duration;

                        if (duration > 0) {
                            AsyncTaskRunner.sleep(duration);
                        }

                    })
                    .done(input -> {
                        goNextActivityImmediately();
                    });

        } else {
            goNextActivityImmediately();
        }

    }

    /**
     * Finishing after the start keeps back navigation from returning to the splash.
     */
    private void goNextActivityImmediately() {
        FakeHomeActivity.startFuncActivity(getThisActivity());
        finish();
    }

    private void goGameH5Activity() {
        Intent intent = new Intent(this, GameH5Activity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Adds one day to now, then overwrites the hour, minute and second and zeroes the
     * milliseconds, using the default time zone. For example, (0, 0, 0) gives the coming midnight.
     */
    private long getMillisNextDay(int hour, int minute, int second) {
        // 获取当前时间的Calendar对象
        Calendar calendar = Calendar.getInstance();
        // 将Calendar对象的日期加1
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // 设置时分秒,毫秒设为0
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        // 获取第二天指定时刻的时间戳
        return calendar.getTimeInMillis();
    }

    /**
     * Consent is reported to the analytics SDK before init, which uses the app key and cached
     * channel. After that, SDK logging is turned off and automatic page collection is turned on.
     */
    private static void initUMeng(Application app) {
        UMConfigure.submitPolicyGrantResult(app, true);
        UMConfigure.init(app, CommonHelper.getUmengAppKey(), CommonHelper.getSourceChannelCached(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    /**
     * Any result for request code 2003 counts as handled, whatever was granted or denied. The
     * persisted flag makes later launches skip the request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2003){

            isGotPermissionResult = true;

            AppSettings.setHandlePermissionWhenLaunch(true);

            for (int i = 0; i < permissions.length; i++) {
                String log = "perm=" + permissions[i] + ", grant=" + grantResults[i];

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back to the front after navigation was allowed runs the timed hand-off again.
        if (mCanGotoMain) {


            goNextActivity(true, mAppVer, mBaseUrl, mLogUrl);
        }

    }

    @Override
    protected void onDestroy() {
        // Removing the pending check stops the polling loop from running after the activity is
        // gone.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(mRunnableLoopCheck);
        }
        super.onDestroy();
    }

    /**
     * 屏蔽android系统返回键
     */
    @Override
    public void onBackPressed() {
    }

}
