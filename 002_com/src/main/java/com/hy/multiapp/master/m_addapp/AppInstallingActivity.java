/*
 * Shows a waiting screen while an app is being added to a virtual user, and closes it once the
 * outcome is known. openForResult passes a user id and AppInfoLite; initView reads them, along
 * with CommonHelper's pending AppInfo, records the start time and starts a main-thread poll. Each
 * second the poll refreshes the status text and reads CommonHelper's install info and result.
 * Result 1 or -1 ends polling and goes to waitRemainTime, which keeps the screen up for a minimum
 * time before finishing; back presses are dropped until then. Non-VIP users see a native ad in
 * flAdContainer.
 */
package com.hy.multiapp.master.m_addapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.cloudconfig.CloudConfigManager;
import com.hy.multiapp.master.common.event.AppInstallFinishEvent;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.itheima.roundedimageview.RoundedImageView;
import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.os.VUserInfo;
import com.elrozo.virtual.os.VUserManager;
import com.elrozo.virtual.remote.InstalledAppInfo;
import com.pksmo.lib_ads.INativeExViews;

import io.busniess.va.data.repo.AppRepository;
import io.busniess.va.util.AsyncTaskRunner;
import io.busniess.va.home.models.AppInfo;
import io.busniess.va.home.models.AppInfoLite;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import org.jdeferred.DoneCallback;

public class AppInstallingActivity extends BaseActivity {
    @BindView(R.id.flAdContainer)
    FrameLayout flAdContainer;
    @BindView(R.id.ivAppIcon)
    RoundedImageView ivAppIcon;
    @BindView(R.id.tvAppName)
    TextView tvAppName;
    @BindView(R.id.tvInstallStatus)
    TextView tvInstallStatus;
    @BindView(R.id.ivLoading)
    ImageView ivLoading;

    /**
     * Delay between checks of the install status.
     */
    private static final long CHECK_INSTALL_INTERVAL_MS = 1000;
    /**
     * Minimum time on screen when ads are enabled. The no-ad value below is used otherwise.
     */
    private static final long AT_LEASE_WAIT_TIME_MS_AD = 5000;
    private static final long AT_LEASE_WAIT_TIME_MS_NOAD = 1000;
    /**
     * The ad setting is read on every call, so waitRemainTime and onBackPressed both use the
     * current value.
     */
    private long getAtLeaseWaitTime()
    {
        if(CommonHelper.isAdEnabled())return AT_LEASE_WAIT_TIME_MS_AD;
        return AT_LEASE_WAIT_TIME_MS_NOAD;
    }

    private int virtualUserId = -1;
    private AppInfoLite appInfoLite;
    protected AppRepository appRepository;
    /**
     * Wall-clock milliseconds when initView ran. It is the base for both the minimum wait and the
     * back-press check.
     */
    private long startInstallTime = 0;
    /**
     * Set just before finish on both the success and failure paths. This lets a later back press
     * through.
     */
    private boolean isInstallFinish = false;

    /**
     * Stays true unless the package is already installed in some virtual user. It decides whether
     * the longer status message is shown.
     */
    private boolean mIsFirstTimeInstallApp = true;

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_app_installing;
    }

    /**
     * The extra keys must match the ones initView reads back.
     */
    public static void openForResult(final Activity activity, final int requestCode, final int virtualUserId, final AppInfoLite appInfoLite) {
        Intent intent = new Intent(activity, AppInstallingActivity.class);
        intent.putExtra("virtual.extras.userid", virtualUserId);
        intent.putExtra("va.extra.APP_INFO", appInfoLite);
        activity.startActivityForResult(intent, requestCode);
    }



    private int mAlreadyWaitSeconds = 0;

    private boolean isInFixedClonePkgs(final String pkgName)
    {
        // A null list from the cloud config counts as "not listed". pkgName must be non-null,
        // because equals is called on it.
        final List<String> mClonePkgList = CloudConfigManager.getClonePkgList();

        if(mClonePkgList == null) return false;

        for(final String pkg : mClonePkgList)
        {
            if(pkgName.equals(pkg)) return true;
        }
        return false;
    }

    private void refreshInstallStatusText()
    {
        // The long-wait message is shown only for a first-time install of a package outside the
        // cloud clone list. For example, a first install of a listed package still shows the
        // normal text.
        if(mIsFirstTimeInstallApp && !isInFixedClonePkgs(appInfoLite.packageName))
        {
            tvInstallStatus.setText(R.string.add_app_ing_longtime);
        }
        else
        {
            tvInstallStatus.setText(R.string.add_app_ing);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirtualAppInstallFinishEvent(AppInstallFinishEvent event) {


    }

    private boolean isFirstTimeInstallApp(final AppInfo appInfo)
    {
        final List<VUserInfo> virtualUsers = VUserManager.get().getUsers();

        // With no user list, the app is treated as a first-time install.
        if(virtualUsers == null) return true;

        for(final VUserInfo userInfo : virtualUsers)
        {
            // Flags are 0 for every user. The first package-name match in any user ends the scan
            // with false.
            List<InstalledAppInfo> installedAppInfos = VirtualCore.get().getInstalledAppsAsUser(userInfo.id, 0);

            if(installedAppInfos == null) continue;

            for(final InstalledAppInfo installedAppInfo : installedAppInfos)
            {
                if(installedAppInfo.packageName.equals(appInfo.packageName))
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        isInstallFinish = false;

        virtualUserId = getIntent().getIntExtra("virtual.extras.userid", -1);
        appInfoLite = getIntent().getParcelableExtra("va.extra.APP_INFO");

        // The pending AppInfo may be null. In that case the layout's default icon stays and
        // mIsFirstTimeInstallApp stays true.
        final AppInfo appInfo = CommonHelper.getPendingAppInfo();
        if(appInfo != null)
        {
            ivAppIcon.setImageDrawable(appInfo.icon);
            mIsFirstTimeInstallApp = isFirstTimeInstallApp(appInfo);
        }
        // appInfoLite is dereferenced here and in refreshInstallStatusText, so the launch must
        // supply the APP_INFO extra.
        tvAppName.setText(appInfoLite.appName);

        // Recorded before polling starts, so the minimum wait is measured from this point.
        this.startInstallTime = System.currentTimeMillis();

        startCheckInstallStatusHandler();
    }


    private void onInstallSuccess()
    {
        isInstallFinish = true;
        ToastUtils.showShort("添加成功");
        finish();
    }

    private void onInstallFailure()
    {
        isInstallFinish = true;
        finish();
    }

    // Keeps the installing screen up for at least the minimum wait time before finishing
    private void waitRemainTime(final boolean success)
    {
        // Once the minimum has already passed, the screen finishes at once on the calling thread.
        final long mDiffTime = System.currentTimeMillis() - startInstallTime;
        if(mDiffTime > getAtLeaseWaitTime())
        {
            if(success) onInstallSuccess();
            else onInstallFailure();
            return;
        }


        // A negative elapsed time is clamped to 0, so at most the full minimum remains. For
        // example, with ads enabled and 1200 ms elapsed, the sleep is 3800 ms.
        final long mRemainTime = getAtLeaseWaitTime() - (mDiffTime < 0 ? 0 : mDiffTime);

        // The sleep runs through AsyncTaskRunner, and the done callback then finishes the screen.
        // isInstallFinish stays false during the sleep, so back presses remain blocked by the time
        // check alone.
        AsyncTaskRunner.getInstance().when(new Runnable() {
            @Override
            public void run() {
                AsyncTaskRunner.sleep(mRemainTime);
            }
        }).done(new DoneCallback<Void>() {
            @Override
            public void onDone(Void result) {
                if (success) onInstallSuccess();
                else onInstallFailure();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // With ads enabled, a press 3 s in is dropped, while a press 6 s in closes the screen even
        // if no result has arrived.
        final long mDiffTime = System.currentTimeMillis() - startInstallTime;
        //不处理点击后退按钮，直到安装完成或等待时间已过
        if(isInstallFinish || mDiffTime > getAtLeaseWaitTime())
        {
            super.onBackPressed();
        }
    }

    /**
     * The handler is bound to the main looper, so the runnable runs on the UI thread and may
     * update views.
     */
    private Handler mMainHandler = null;
    private Runnable mRunnable = null;

    private void startCheckInstallStatusHandler()
    {
        // The handler and runnable are created lazily once. Repeated starts reuse them, so the
        // runnable can remove itself by identity.
        if(mMainHandler == null)
        {
            mMainHandler = new Handler(Looper.getMainLooper())
            {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                }
            };
        }

        if(mRunnable == null)
        {
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    mAlreadyWaitSeconds++;

                    refreshInstallStatusText();

                    // Both values are read from CommonHelper on each tick. The result is acted on
                    // only once install info is present.
                    final InstallInfo installInfo = CommonHelper.getInstallInfo();
                    final int mInstallResult = CommonHelper.getInstallResult();

                    if(installInfo != null)
                    {
                        if(mInstallResult == 1)
                        {
                            // Result 1 counts as success. The result is passed back to
                            // setInstallResult with null info before the minimum wait starts.
                            CommonHelper.setInstallResult(null, mInstallResult);
                            waitRemainTime(true);
                            // No repost is made on this branch, so removing callbacks also drops
                            // any stray pending tick, and polling stops.
                            mMainHandler.removeCallbacks(mRunnable);
                        }
                        else if(mInstallResult == -1)
                        {
                            // Result -1 counts as failure and follows the same steps as success.
                            CommonHelper.setInstallResult(null, mInstallResult);
                            waitRemainTime(false);
                            mMainHandler.removeCallbacks(mRunnable);
                        }
                        else
                        {
                            // Any other result, for example 0, keeps polling. This loop has no
                            // timeout.
                            mMainHandler.postDelayed(this, CHECK_INSTALL_INTERVAL_MS);
                        }
                    }
                    else
                    {
                        mMainHandler.postDelayed(this, CHECK_INSTALL_INTERVAL_MS);
                    }
                }
            };

        }

        // Resets the tick counter and sets the status text at once, so it shows before the first
        // one-second poll.
        mAlreadyWaitSeconds = 0;
        refreshInstallStatusText();
        mMainHandler.postDelayed(mRunnable, CHECK_INSTALL_INTERVAL_MS);
    }

    private void showAd() {
        // VIP users get no ad request at all.
        if(CommonHelper.isVip())return;


        INativeExViews adViewsInterface = new INativeExViews(){

            @Override
            public void OnShow(String tag) {

            }

            @Override
            public void OnShowFailed(String tag) {

            }

            @Override
            public void OnClick(String tag) {

            }

            @Override
            public void OnClose(String tag, String tag2) {

            }

            @Override
            public void OnViewRender(View adView, String tag) {

                // Each rendered ad replaces whatever the container held. A null view leaves the
                // container empty.
                flAdContainer.removeAllViews();

                if (adView != null) {
                    flAdContainer.addView(adView);
                }
            }

            @Override
            public void OnDislike(String tag) {

            }
        };

        AdManager.showNativeAd(getThisActivity(), adViewsInterface);
    }

    @Override
    protected void onConfigStatusBar(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true).statusBarColor(R.color.colorPrimaryDark).transparentStatusBar()
                .navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showAd();
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable stops a pending poll from touching views after the activity is
        // destroyed.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The spinner animation is loaded and started again on each resume.
        Animation rotate = AnimationUtils.loadAnimation(getThisActivity(), R.anim.rotate_loading_animation_ccw);
        ivLoading.startAnimation(rotate);
    }
}
