/*
 * Application entry point that starts the virtual-app engine in every process and the RePlugin
 * framework only in selected ones, then runs heavier setup where it fits: network, UMConfigure
 * pre-init, a service and a keep-alive timer in the main process, callbacks in virtual processes,
 * and storage, cloud config and ads outside the addon process. Foreground and background
 * transitions reported by ActivityStackManager drive shared state. The wall-clock and elapsed-time
 * fields written on background are compared on the next foreground to detect a changed system
 * clock, and the background time kept in AppSettings decides whether the lock screen or a
 * hot-start splash ad is shown. EventBus links the pieces: onCreate registers this object so
 * initEventLog receives the AppInitEvent posted after the OAID lookup, and virtual-app status
 * events are turned into AppForegroundEvent posts.
 */
package com.hy.multiapp.master;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import com.hy.lib_statistics.EventLog;
import com.hy.lib_statistics.IFinishPostCallback;
import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.calculator.CalculatorActivity;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.OaidManager;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.adconfig.AdConfigManager;
import com.hy.multiapp.master.common.cloudconfig.CloudConfigManager;
import com.hy.multiapp.master.common.event.AppForegroundEvent;
import com.hy.multiapp.master.common.event.AppInitEvent;
import com.hy.multiapp.master.common.event.NetworkRestoredEvent;
import com.hy.multiapp.master.common.event.NetworkResumeEvent;
import com.hy.multiapp.master.common.event.VaStatusEvent;
import com.hy.multiapp.master.common.log.AppLogTree;
import com.hy.multiapp.master.common.manager.ActivityStackManager;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.hy.multiapp.master.common.network.config.NetworkEncryptProvider;
import com.hy.multiapp.master.common.network.config.NetworkErrorHandler;
import com.hy.multiapp.master.common.network.config.NetworkHeaderProvider;
import com.hy.multiapp.master.common.network.config.NetworkParamProvider;
import com.hy.multiapp.master.common.network.config.NetworkResponseHandler;
import com.hy.multiapp.master.common.utils.ChannelUtils;
import com.hy.multiapp.master.common.utils.DeviceChecker;
import com.hy.multiapp.master.common.utils.ProcessUtils;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_ad.VAppAdLockActivity;
import com.hy.multiapp.master.m_applock.baidusearch.SearchLockActivity;
import com.hy.multiapp.master.m_hide.FakeCalculatorActivity;
import com.hy.multiapp.master.m_hide.ImportantFuncUsageActivity;
import com.hy.multiapp.master.m_keepalive.KeepAliveTimer;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_switchicon.SwitchIconHelper;
import com.hy.multiapp.master.m_va.ExtToMainEntryActivity;
import com.hy.multiapp.master.m_va.VAppBackEntryActivity;
import com.hy.multiapp.master.m_va.delegate.MessengerService;
import com.hy.multiapp.master.m_va.delegate.TaskDescriptionDelegate;
import com.hy.multiapp.master.m_va.delegate.VaAppCallback;
import com.hy.multiapp.master.m_va.delegate.VaRequestListener;
import com.hy.multiapp.master.monitor.ForegroundMonitor;
import com.hy.multiapp.master.router.ActivityRouter;
import com.elrozo.virtual.client.core.SettingConfig;
import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.client.preview.CustomPreviewActivity;
import com.elrozo.virtual.helper.compat.BuildCompat;
import com.elrozo.virtual.helper.utils.VLog;
import com.lxj.xpopup.XPopup;
import com.pksmo.lib_ads.ISpashCallBack;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginConfig;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import io.busniess.va.BackHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import jonathanfinerty.once.Once;

import timber.log.Timber;

public class App extends Application {
    private static final String TAG = "App";

    /**
     * Assigned at the top of onCreate, before super.onCreate, so the static getInstance used by
     * the initializer and lifecycle callbacks below is non-null; it is still null during
     * attachBaseContext.
     */
    private static App instance;

    /**
     * Wall-clock millis of the last background transition; 0 until the app has gone to the
     * background once in this process.
     */
    public long getBackgroundTime() {
        return backgroundWallTime;
    }

    /**
     * Wall-clock millis of the last foreground transition; 0 until the first one.
     */
    public long getForegroundTime() {
        return foregroundWallTime;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Settings handed to VirtualCore.startup in attachBaseContext; they decide how guest apps run
     * in the virtual engine: no foreground notification, I/O redirection on, no shortcuts, and no
     * package treated as outside or as using a real data directory.
     */
    private SettingConfig virtualSettingConfig = new SettingConfig() {
        @Override
        public String getExtPackageName() {
            return AppConstants.EXT_PACKAGE_NAME;
        }

        @Override
        public String getMainPackageName() {
            return AppConstants.PACKAGE_NAME;
        }

        @Override
        public boolean isHideForegroundNotification() {
            return true;
        }

        @Override
        public boolean isEnableIORedirect() {
            return true;
        }

        @Override
        public boolean isAllowCreateShortcut() {
            return false;
        }

        @Override
        public boolean isOutsidePackage(String pkg) {
            return false;
        }

        @Override
        public boolean isHostIntent(Intent destIntent) {
            // Intents whose data URI has the market scheme are reported as host intents; an intent
            // without data never is.
            if (destIntent.getData() != null) {
                String scheme = destIntent.getData().getScheme();
                return "market".equals(scheme);
            }
            return false;
        }

        @Override
        public boolean isUnProtectAction(String action) {
            // Any action with this prefix is reported as unprotected; every other action falls
            // back to the default answer of SettingConfig.
            if (action.startsWith("VA_BroadcastTest_")) {
                return true;
            }
            return super.isUnProtectAction(action);
        }

        @Override
        public boolean isEnableVirtualSdcardAndroidData() {
            // Virtual Android/data on the SD card is enabled only when BuildCompat reports Android
            // Q or later.
            return BuildCompat.isQ();
        }

        @Override
        public boolean isUseRealDataDir(String pkg) {
            return false;
        }

        @Override
        public boolean isUseRealApkPath(String pkg) {
            // Only this single package may use its real APK path; every other package gets false.
            if (pkg.equals("com.seeyon.cmp")) {
                return true;
            }
            return false;
        }

        @Override
        public Intent onHandleLauncherIntent(Intent originIntent) {
            // A guest app's launcher intent is replaced by one for BackHomeActivity in the main
            // package, ignoring the original intent; NEW_TASK lets it start outside an existing
            // task.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getMainPackageName(), BackHomeActivity.class.getName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    };

    /**
     * Registered by the main-process initializer for the GMS_INITIALIZED action; it shows a short
     * custom-layout toast at the bottom centre, and any exception from show() is printed rather
     * than thrown out of the receiver.
     */
    private BroadcastReceiver gmsInitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            View toastView = LayoutInflater.from(context).inflate(R.layout.content_gms_init, null);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            try {
                toast.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wall and elapsed clocks are sampled together on each transition; since elapsed time since
     * boot does not move when the system clock is changed, comparing how far each advanced reveals
     * such a change.
     */
    private long backgroundWallTime;
    private long backgroundElapsedTime;
    private long foregroundWallTime;
    private long foregroundElapsedTime;

    /**
     * True when the current process name equals the package name, i.e. the package's default
     * process rather than one with a ':' suffix.
     */
    private boolean isMainProcess() {
        String mainProcessName = getApplicationInfo().packageName;
        if (TextUtils.equals(mainProcessName, ProcessUtils.getCurrentProcessName(this))) {
            return true;
        } else {
            //非主进程
            return false;
        }
    }

    /**
     * Chooses where RePlugin's Application hooks run: the main process, or any process whose name
     * contains ':rpp' or ':p' after its first character, but never a process whose name contains
     * the ext package name. The ':p' test also matches longer suffixes, e.g. a process ending in
     * ':p0' or ':px'.
     */
    private boolean isNeedRepluginProcess() {
        String currentProcessName = ProcessUtils.getCurrentProcessName(this);
        String mainProcessName = getApplicationInfo().packageName;

        boolean isNeedRepluginProcess = false;
        boolean isMainProcess = TextUtils.equals(mainProcessName, currentProcessName);
        boolean isRppProcess = currentProcessName.indexOf(":rpp") > 0;
        boolean isPProcess = currentProcessName.indexOf(":p") > 0;
        boolean isVaProcess = currentProcessName.contains(virtualSettingConfig.getExtPackageName());

        if (!isVaProcess &&
                (isMainProcess || isRppProcess || isPProcess)) {
            isNeedRepluginProcess = true;
        }

        return isNeedRepluginProcess;
    }

    /**
     * Stricter than the check above: true only for a process named exactly the ext package name or
     * that name plus a ':' suffix, so a name merely containing it elsewhere does not count.
     */
    private boolean isAddonProcess() {

        String currentProcessName = ProcessUtils.getCurrentProcessName(this);

        boolean isVaProcess = currentProcessName.equals(virtualSettingConfig.getExtPackageName())
                || currentProcessName.startsWith(virtualSettingConfig.getExtPackageName() + ":");

        return isVaProcess;
    }

    /**
     * Activities on which the foreground handler must not show the lock screen or a splash ad: the
     * calculator, disguise, lock, preview, ad-lock and entry screens listed here, plus any
     * activity that does not extend BaseActivity. The window-preview stub is matched by its
     * class-name string.
     */
    private boolean isExcludedActivity(Activity context) {
        String className = context.getClass().getName();
        return className.equals(CalculatorActivity.class.getName())
                || className.equals(FakeCalculatorActivity.class.getName())
                || className.equals(SearchLockActivity.class.getName())
                || className.equals("com.elrozo.virtual.client.stub.WindowPreviewActivity")
                || className.equals(CustomPreviewActivity.class.getName())
                || className.equals(VAppAdLockActivity.class.getName())
                || className.equals(VAppBackEntryActivity.class.getName())
                || className.equals(ImportantFuncUsageActivity.class.getName())
                || className.equals(ExtToMainEntryActivity.class.getName())
                || !(context instanceof BaseActivity);
    }

    /**
     * Replaces the global default uncaught-exception handler with a dynamic proxy whose every call
     * is forwarded by reflection to the handler installed at the time of this call, so that
     * earlier crash handling stays in effect; a handler set afterwards replaces the proxy.
     */
    public static void installUncaughtExceptionProxy(final Application application) {

        Thread.UncaughtExceptionHandler originalExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        //定义ExceptionHandler接口的动态代理对象
        InvocationHandler exceptionHandlerProxy = (proxy, method, args) -> {
            //args[0]是发生异常的Thread，args[1]是发生的异常Throwable
            Throwable throwable = (Throwable) args[1];
            return method.invoke(originalExceptionHandler, args);
        };

        //将动态代理对象设置给Thread类全局的ExceptionHandler
        Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler)
                Proxy.newProxyInstance(application.getClassLoader(),
                        new Class[]{Thread.UncaughtExceptionHandler.class},
                        exceptionHandlerProxy));
    }

    /**
     * Runs before onCreate in every process. The Timber tree is planted first so later logging is
     * captured; RePlugin is attached only where isNeedRepluginProcess allows; VirtualCore is
     * started with the settings above in all processes. Failures in either framework are printed
     * and swallowed, so the process carries on without it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Timber.plant(new AppLogTree());

        if (isNeedRepluginProcess()) {
            try {
                RePlugin.App.attachBaseContext(this, createRePluginConfig());
                RePlugin.enableDebugger(base, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        VLog.OPEN_LOG = false;
        try {
            VirtualCore.get().startup(base, virtualSettingConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    protected RePluginConfig createRePluginConfig() {
        RePluginConfig config = new RePluginConfig();
        // 插件中找不到类时使用宿主的类
        config.setUseHostClassIfNotFound(true);
        // 校验插件签名
        config.setVerifySign(true);
        return config;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // RePlugin forwarding uses the same process filter as attachBaseContext, so the framework
        // only gets callbacks where it was attached; onLowMemory and onTrimMemory follow the same
        // rule.
        if (isNeedRepluginProcess()) {
            RePlugin.App.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        // Set before anything else so callbacks triggered during setup can reach the instance
        // through getInstance.
        instance = this;
        super.onCreate();

        try {
            // A missing native library is only printed, so startup continues without it.
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // Registration must precede the OAID request below, whose callback posts AppInitEvent;
        // otherwise initEventLog would miss it.
        EventBus.getDefault().register(this);

        CommonHelper.initContext(this);

        if (isNeedRepluginProcess()) {
            RePlugin.App.onCreate();
        }

        VirtualCore virtualCore = VirtualCore.get();
        // Hands the initializer to VirtualCore, whose per-process-type callbacks run the setup
        // below.
        virtualCore.initialize(new VirtualCore.VirtualInitializer() {
            @Override
            public void onMainProcess() {

                // Main-process setup: the network layer gets its header, parameter, response,
                // error and encryption providers, with logging off. The XPopup colour is set only
                // outside the addon process, the MessengerService start is guarded so a refused
                // start does not abort the rest, and the keep-alive timer starts last.
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
                Once.initialise(App.getInstance());

                registerReceiver(gmsInitReceiver, new IntentFilter("android.intent.action.GMS_INITIALIZED"));

                UMConfigure.preInit(App.getInstance(), CommonHelper.getUmengAppKey(), CommonHelper.getChannelOrDefault());

                LibNetwork.init(App.getInstance(),
                        new NetworkHeaderProvider(App.getInstance()),
                        new NetworkParamProvider(App.getInstance()),
                        new NetworkResponseHandler(App.getInstance()),
                        new NetworkErrorHandler(App.getInstance()),
                        new NetworkEncryptProvider(App.getInstance())
                );
                LibNetwork.setEnableLog(false);

                if (!isAddonProcess()) {
                    XPopup.setPrimaryColor(getResources().getColor(R.color.colorPrimary));
                }

                try {
                    Intent intent = new Intent(App.this, MessengerService.class);
                    startService(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                KeepAliveTimer.getInstance().startTimer();
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onVirtualProcess() {

                // Guest processes get the app and task-description callbacks; the request listener
                // is added only when VirtualCore reports the main package.
                VaAppCallback callback = new VaAppCallback(App.getInstance());
                virtualCore.setAppCallback(callback);

                TaskDescriptionDelegate taskDescriptionDelegate = new TaskDescriptionDelegate();
                virtualCore.setTaskDescriptionDelegate(taskDescriptionDelegate);

                if (VirtualCore.get().isMainPackage()) {
                    virtualCore.setAppRequestListener(new VaRequestListener(App.getInstance()));
                }
            }

            @Override
            public void onServerProcess() {

            }

            @Override
            public void onChildProcess() {

            }
        });

        // Storage, config and ad setup is skipped in the addon process. MMKV is initialised before
        // the first AppSettings read, and the first launch time is recorded once, while the stored
        // value is zero or negative. Ads run only after privacy consent, and the OAID lookup and
        // config fetches only in the main process. Any exception here is swallowed, leaving the
        // rest of the block undone.
        if (!isAddonProcess()) {

            try {
                MMKV.initialize(this);
                if (AppSettings.getFirstLaunchTime() <= 0) {
                    AppSettings.setFirstLaunchTime(System.currentTimeMillis());
                }

                CloudConfigManager.setAppContext(this);
                AdConfigManager.setAppContext(this);

                boolean privacyAgreed = AppSettings.isPrivacyAgreed();
                if (privacyAgreed) {
                    AdManager.init(this);

                    if (isMainProcess()) {
                        // The OAID value is not used here; its arrival only triggers AppInitEvent,
                        // which starts initEventLog.
                        OaidManager.getInstance(this).requestOaid(oaid ->
                                EventBus.getDefault().post(new AppInitEvent()));
                        CloudConfigManager.refreshConfig();
                        AdConfigManager.fetchAdConfig();
                    }
                }
            } catch (Throwable e) {
                // 初始化失败时忽略
            }
        }

        // Clears the activity stack and then registers lifecycle callbacks; the only per-activity
        // work is counting MainActivity creations.
        ActivityStackManager.getInstance(getInstance()).clear();
        ActivityStackManager.getInstance(getInstance()).setLogLevel(ActivityStackManager.LOG_LEVEL_CREATE_DESTROY);
        ActivityStackManager.getInstance(getInstance())
                .registerActivityLifecycleCallbacks(getInstance(), new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                        if (activity.getClass().getName().equals(MainActivity.class.getName())) {
                            AppSettings.increaseMainActivityLaunchCount();
                        }
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {

                    }
                });

        // Transitions of the whole app drive the clock-change check, the lock screen, the
        // hot-start splash ad and the foreground events below.
        ActivityStackManager.getInstance(getInstance())
                .registerApplicationLifecycleCallbacks(new ActivityStackManager.ApplicationLifecycleCallbacks() {
                    @Override
                    public void onApplicationForeground(@NonNull Activity activity) {

                        ForegroundMonitor.getInstance().onForeground();

                        foregroundWallTime = System.currentTimeMillis();
                        foregroundElapsedTime = SystemClock.elapsedRealtime();

                        // 系统时间与开机时长的变化相差超过一分钟，视为系统时间被修改
                        long diffWallTime = absDiff(foregroundWallTime, backgroundWallTime);
                        long diffElapsedTime = absDiff(foregroundElapsedTime, backgroundElapsedTime);
                        long diffTime = absDiff(diffWallTime, diffElapsedTime);
                        if (diffTime > 60 * 1000) {
                            // Skipped on the first foreground, before any background sample exists
                            // (both fields still 0). Otherwise NetworkResumeEvent is posted and
                            // the server time is re-synced; NetworkRestoredEvent follows only on
                            // success, and a failure posts nothing.
                            if (backgroundWallTime > 0 && backgroundElapsedTime > 0) {
                                EventBus.getDefault().post(new NetworkResumeEvent());
                                NetworkRequests.syncServerTime(new OnNetworkCallback() {
                                    @Override
                                    public void onSuccess(RespInfo resp) {
                                        EventBus.getDefault().post(new NetworkRestoredEvent());
                                    }

                                    @Override
                                    public void onFailure(Throwable e, RespInfo resp) {

                                    }
                                });
                            }
                        }

                        if (activity.getClass().getName()
                                .equals(MainActivity.class.getName())) {
                            AppSettings.increaseMainActivityLaunchCount();
                        }

                        // Read from AppSettings, not from the fields above; it is written in
                        // onApplicationBackground.
                        long lastBackgroundTime = AppSettings.getToBackgroundTime();
                        long currentTime = System.currentTimeMillis();

                        // Hide mode: unless the activity is excluded, the lock activity is opened
                        // for result with request code 1013 when time in background exceeds the
                        // auto-lock time or lock delay is disabled. EXTRA_HOT_START says whether
                        // more than 3 s passed; e.g. returning after 2 s with lock delay off still
                        // locks, with hot start false.
                        if (AppSettings.isHideMode()) {
                            boolean hotStartFromBackground = (currentTime - lastBackgroundTime) > 3000;
                            if (!isExcludedActivity(activity)
                                    && ((currentTime - lastBackgroundTime) > AppSettings.getAutoLockTime()
                                    || !CommonHelper.isLockDelayEnabled())) {
                                Intent lockIntent = new Intent(App.this, ActivityRouter.getLockActivityClass());
                                lockIntent.putExtra("EXTRA_HOT_START", hotStartFromBackground);
                                activity.startActivityForResult(lockIntent, 1013);
                            }
                        } else {
                            // Normal mode: a splash ad is considered only for a non-excluded
                            // activity after more than 3 s in background, and only while
                            // MainActivity is in the stack. Then ads must be enabled, the user
                            // must not be new or new-user ads must be allowed, and hot splash must
                            // be enabled. Every other path, and the ad's dismiss or no-ad result,
                            // goes to goToNextPage.
                            boolean needShowAd = false;
                            if (isExcludedActivity(activity)) {
                                needShowAd = false;
                            } else {
                                // lastBackgroundTime > 0 excludes the case where no background
                                // time has been stored yet.
                                if (lastBackgroundTime > 0 &&
                                        (currentTime - lastBackgroundTime) > 3000) {
                                    needShowAd = true;
                                }
                            }
                            if (needShowAd &&
                                    ActivityStackManager.getInstance(App.getInstance()).isActivityExist(MainActivity.class)) {
                                if (CommonHelper.isAdEnabled()) {
                                    if (!CommonHelper.isNewUser() || CommonHelper.isNewUserAdEnabled()) {
                                        if (CommonHelper.isHotSplashAdEnabled()) {
                                            AdManager.showSplashAd(activity, new ISpashCallBack() {
                                                @Override
                                                public void onSplashAdShow(double ecpm) {

                                                }

                                                @Override
                                                public void onSplashAdDismiss(double ecpm) {
                                                    goToNextPage(activity);
                                                }

                                                @Override
                                                public void onSplashNoAdError(String code) {
                                                    goToNextPage(activity);
                                                }

                                                @Override
                                                public void onSplashAdClick(double ecpm) {
                                                }

                                                @Override
                                                public void onSplashAdLoaded() {

                                                }

                                                @Override
                                                public void onSplashAdTick(long millisLeft) {

                                                }
                                            });
                                        } else {
                                            goToNextPage(activity);
                                        }
                                    } else {
                                        goToNextPage(activity);
                                    }
                                } else {
                                    goToNextPage(activity);
                                }
                            } else {
                                goToNextPage(activity);
                            }
                        }
                        // Reached on every foreground whatever branch ran: after it the app no
                        // longer counts as a cold start, and AppForegroundEvent(true) is
                        // broadcast.
                        CommonHelper.setColdStart(false);

                        EventBus.getDefault().post(new AppForegroundEvent(true));
                    }

                    @Override
                    public void onApplicationBackground(@NonNull Activity activity) {

                        // Samples both clocks for the clock-change check on the next foreground
                        // and stores the background time in AppSettings for the lock and ad
                        // decisions.
                        ForegroundMonitor.getInstance().onBackground();

                        backgroundWallTime = System.currentTimeMillis();
                        backgroundElapsedTime = SystemClock.elapsedRealtime();

                        AppSettings.setToBackgroundTime(System.currentTimeMillis());

                        // AppForegroundEvent(false) is posted only when MessengerService reports
                        // no foreground guest package, so switching into a running guest app does
                        // not count as going to the background.
                        boolean virtualAppForeground = !TextUtils.isEmpty(MessengerService.getForegroundPackage());
                        if (!virtualAppForeground) {
                            EventBus.getDefault().post(new AppForegroundEvent(false));
                        }
                    }
                });

        // Runs in every process where the device check asks for it, after all other setup.
        if (DeviceChecker.needSwitchIcon()) {
            SwitchIconHelper.switchIcon();
        }

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (isNeedRepluginProcess()) {
            RePlugin.App.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (isNeedRepluginProcess()) {
            RePlugin.App.onTrimMemory(level);
        }
    }

    /**
     * 计算时间差
     *
     * @param first  第一个值
     * @param second 第二个值
     * @return 时间差绝对值
     */
    private long absDiff(long first, long second) {
        // Compares magnitudes, not signed values: absDiff(5, -3) gives 2, not 8. Every time passed
        // in here is non-negative, where it equals the plain absolute difference.
        return Math.abs(Math.abs(first) - Math.abs(second));
    }

    private void goToNextPage(Activity activity) {
    }

    /**
     * Runs on the main thread when AppInitEvent arrives; once EventLog reports itself initialised
     * via mIsInit, repeated events do nothing. Channel, product, user and device identifiers are
     * gathered and passed to EventLog.init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initEventLog(AppInitEvent event) {

        if (!EventLog.mIsInit) {
            String channelName = ChannelUtils.getChannelName(getApplicationContext());
            String productId = CommonHelper.getProductId();
            String userId = CommonHelper.getUserId();
            String oaid = CommonHelper.getOaid();
            String androidId = CommonHelper.getAndroidId();
            CommonHelper.getImei();
            String macAddress = CommonHelper.getMacAddress();
            EventLog.init(getApplicationContext(),
                    AppConstants.EVENT_LOG_BASE_URL,
                    channelName,
                    productId,
                    userId,
                    oaid,
                    androidId,
                    macAddress,
                    AppConstants.VERSION_NAME, new IFinishPostCallback() {
                        @Override
                        public void onInitResult(boolean isAscribed, String adCfg) {

                            // An empty ad config is turned into null before AdManager.initAdConfig
                            // receives it, together with the cached source channel.
                            String adConfig = TextUtils.isEmpty(adCfg) ? null : adCfg;
                            AdManager.initAdConfig(App.getInstance(), adConfig, CommonHelper.getSourceChannelCached());
                        }

                        @Override
                        public void onPostSuccess(String ekey, long riskTags) {

                        }

                        @Override
                        public void onAdConfigChange(String adCfg) {

                        }
                    });


        }

    }

    /**
     * Maps a virtual-app status change to an AppForegroundEvent: a guest app in the foreground
     * always counts as foreground, while a guest going to the background reports whether
     * ActivityStackManager says the main process is still running in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVaApplicationStatusChanged(VaStatusEvent event) {

        boolean isFrontRunning = ActivityStackManager.getInstance(getInstance()).isMainProcessFrontRunning();
        if (event.isForeground) {
            EventBus.getDefault().post(new AppForegroundEvent(true));
        } else {
            EventBus.getDefault().post(new AppForegroundEvent(isFrontRunning));
        }
    }
}
