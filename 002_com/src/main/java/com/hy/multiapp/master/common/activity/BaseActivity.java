/*
 * Shared base for the app's activities, which runs one fixed setup sequence in onCreate and
 * exposes hooks for subclasses. The sequence attaches a shake observer, optionally registers with
 * EventBus, passes intent extras to onGetExtras, configures the status bar, inflates and binds the
 * layout, and optionally hides the keyboard on taps on empty space. It then applies the
 * screen-secure flag, sizes a status-bar placeholder, and calls initView followed by initValue.
 * Touches and resumes both record the elapsed realtime through CommonHelper. The loading popup is
 * shown and hidden through DialogManager, with onShowLoading and onHideLoading as callbacks.
 */
package com.hy.multiapp.master.common.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.utils.DeviceChecker;
import com.hy.multiapp.master.common.utils.StatusBarUtils;
import com.hy.multiapp.master.common.manager.ActivityStackManager;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.sensor.ShakeDetector;
import com.hy.multiapp.master.common.widget.LoadingPopupViewCustom;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in configStatusBar during onCreate, before the layout is set, so getImmersionBar
     * returns null until then.
     */
    private ImmersionBar immersionBar;
    private boolean mIsFirstResume = true;
    /**
     * Wall-clock time of the first onResume, written once; it stays 0 until that resume happens.
     */
    private long mFirstOnResumeTime = 0;

    protected LoadingPopupViewCustom mLoadingPopup;

    //获取与Activity关联的状态栏实例，与配置状态栏配套使用
    protected ImmersionBar getImmersionBar() {
        return immersionBar;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch passes through here before reaching any view, so any interaction with this
        // activity refreshes the recorded time.
        CommonHelper.recordElapsedRealtime();
        return super.dispatchTouchEvent(ev);
    }

    protected long getFirstOnResumeTime() {
        return mFirstOnResumeTime;
    }

    // 获取当前状态栏高度
    protected int getStatusBarHeight() {
        int result = 0;
        // The platform dimension is looked up by name, and getIdentifier returns 0 when it is
        // absent, so the method then returns 0.
        int resourceId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 隐藏Loading框，子类若实现自己的逻辑，请重写onHideLoading()
    public void hideLoading() {
        // The popup is null if showLoading was never called, but onHideLoading still runs in that
        // case.
        if (mLoadingPopup != null) {
            DialogManager.hideLoading(mLoadingPopup);
        }
        onHideLoading();
    }

    protected boolean isFirstResume() {
        return mIsFirstResume;
    }

    // 点击空白处时是否隐藏软键盘
    protected boolean isHideSoftKeyboardWhenClickEmpty() {
        return false;
    }

    //是否注册EventBus
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //摇一摇退出：按设置检测手机翻转，触发时关闭本程序的所有页面
        getLifecycle().addObserver(new ShakeDetector(this, new ShakeDetector.ShakeListener() {
            @Override
            public void onShakeError(String errorMessage) {
            }

            @Override
            public boolean shouldVibrate() {
                // The listener's shouldVibrate both finishes every activity held by
                // ActivityStackManager and returns true.
                ActivityStackManager.getInstance(getApplication()).finishAll();
                return true;
            }
        }));
        // onDestroy checks this flag again to unregister, so an override should return the same
        // value for the whole lifetime of the activity.
        if(isRegisterEventBus()){
            EventBus.getDefault().register(this);
        }
        // Extras are delivered before the layout and the init hooks, so subclasses can use them
        // there; getExtras can be null when the intent has no extras.
        onGetExtras(getIntent().getExtras());
        //配置状态栏
        configStatusBar();
        //设置视图布局
        int viewResId = onSetContentViewResId();
        // A value of zero or less skips both setContentView and ButterKnife binding, and the
        // placeholder lookup below then finds no view.
        if (viewResId > 0) {
            setContentView(viewResId);
            ButterKnife.bind(this);
        }
        if (isHideSoftKeyboardWhenClickEmpty()) {
            View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            // Making the content root clickable lets it receive taps that no child consumes, which
            // is where the keyboard gets hidden.
            contentView.setClickable(true);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideSoftInput(BaseActivity.this);
                }
            });
        }
        //设置截屏
        DeviceChecker.setScreenSecure(this, AppSettings.isExcludeFromRecent());
        // Any failure while sizing the placeholder is swallowed so that initView and initValue
        // still run.
        try{
            View statusBarHolder = findViewById(R.id.viewStatusBarHolder);
            if (statusBarHolder!=null){
                ViewGroup.LayoutParams lp = statusBarHolder.getLayoutParams();
                // This height comes from StatusBarUtils, not from this class's getStatusBarHeight.
                lp.height = StatusBarUtils.getStatusBarHeight(getThisActivity());
            }
        }catch (Throwable e){}
        // Runs after binding, so the views are available; initValue always follows initView.
        initView();
        initValue();
    }

    // 子类若需要参数解析，可重写本方法
    protected void onGetExtras(Bundle extras) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isRegisterEventBus()){
            EventBus.getDefault().unregister(this);
        }
    }

    // 隐藏Loading框后回调，子类可重写本方法实现自己的逻辑
    protected void onHideLoading() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The flag is cleared before super.onResume, so a subclass that reads isFirstResume after
        // calling super already sees false.
        if (mIsFirstResume) {
            mFirstOnResumeTime = System.currentTimeMillis();
            mIsFirstResume = false;
        }
        super.onResume();
        CommonHelper.recordElapsedRealtime();
    }

    // 加载Loading框，子类若实现自己的逻辑，请重写onShowLoading()
    protected void onShowLoading() {
    }

    // 设置视图布局,子类必须实现
    protected abstract int onSetContentViewResId();

    //加载loading对话框
    protected void showLoading() {
        showLoading(null);
    }

    protected void showLoading(String text) {
        // Each call replaces the stored popup, so hideLoading only hides the most recently shown
        // one.
        mLoadingPopup = DialogManager.showLoading(getThisActivity(), text);
        onShowLoading();
    }

    //配置状态栏
    private void configStatusBar() {
        immersionBar = ImmersionBar.with(this);
        // Subclasses receive the bar before the layout exists, and their chain must end with
        // init() to take effect, as the default chain does.
        onConfigStatusBar(immersionBar);
    }

    //配置状态栏，子类可以重写本方法，用来实现自己的状态栏样式
    protected void onConfigStatusBar(ImmersionBar immersionBar){
        immersionBar.statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .transparentNavigationBar()
                .init();
    }

    //初始化视图
    protected void initView() {
    }

    //初始化数值
    protected void initValue() {
    }

    /**
     * Returns this activity typed as FragmentActivity, for helpers such as DialogManager and
     * StatusBarUtils.
     */
    public FragmentActivity getThisActivity(){
        return this;
    }
}
