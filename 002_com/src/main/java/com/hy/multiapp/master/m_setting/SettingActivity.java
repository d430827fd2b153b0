/*
 * Builds the settings screen as a RecyclerView of SettingItem rows and sends each tap, by the
 * row's function id, to another screen, a popup, a network request or a clipboard copy. initView
 * creates the list, hands that same list to SettingAdapter and registers one click listener whose
 * switch covers every id. Later refreshes find a row by id in the adapter data, change its
 * function, then call setData at that index so only that row redraws. onResume re-reads the
 * overlay permission after the first resume. The version check is handed to VersionCheckCallback,
 * which writes back through the package-private adapter field.
 */
package com.hy.multiapp.master.m_setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.WxConfig;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.api.bean.RecoverOrderInfo;
import com.hy.multiapp.master.common.utils.DeviceChecker;
import com.hy.multiapp.master.common.event.EventPermissionDone;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.hy.multiapp.master.common.widget.LoadingPopupViewCustom;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.hy.multiapp.master.m_hide.SetHideModePwdActivity;
import com.hy.multiapp.master.m_login.LoginHelper;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_setting.floatwindow.FloatWindowSettingActivity;
import com.hy.multiapp.master.m_setting.lock.AutoLockTimeFormatter;
import com.hy.multiapp.master.m_setting.lock.AutoLockTimePopView;
import com.hy.multiapp.master.m_setting.pwd.AppPwdSettingActivity;
import com.hy.multiapp.master.m_setting.recyclerview.SettingAdapter;
import com.hy.multiapp.master.m_setting.recyclerview.SettingFunction;
import com.hy.multiapp.master.m_setting.recyclerview.SettingFunctionListener;
import com.hy.multiapp.master.m_setting.recyclerview.SettingItem;
import com.hy.multiapp.master.m_setting.shake.ShakeSettingActivity;
import com.hy.multiapp.master.m_switchicon.SwitchIconActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * 系统设置
 */
public class SettingActivity extends BaseActivity {

    public static final String EXTRA_NEED_SET_HIDE_MODE = "EXTRA_NEED_SET_HIDE_MODE";
    public static final String EXTRA_IS_OPEN_HIDE_MODE = "EXTRA_IS_OPEN_HIDE_MODE";

    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;

    @BindView(R.id.toolBarView) ToolBarView toolBarView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rvSetting) RecyclerView rvSetting;
    @BindView(R.id.btn_sign_out)
    Button btnSignOut;

    /**
     * Package-private rather than private because VersionCheckCallback writes rows through
     * activity.adapter after a version check.
     */
    SettingAdapter adapter;
    /**
     * The same list object the adapter is created with; the member recovery path edits rows in it
     * and passes it back with setList.
     */
    private List<SettingItem> list;
    /**
     * Created on the first customer-service request and reused afterwards.
     */
    private IWXAPI wxApi;

    /**
     * Starts this screen with startActivityForResult and request code 1006, so the caller's
     * onActivityResult receives that code when this activity finishes.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivityForResult(intent, 1006);
    }

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        toolBarView.setTitle("功能设置");
        toolBarView.setBackVisible(true, true);
        toolBarView.setOnBackClickListener(new ToolBarView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // The sign-out button is wired only for a logged-in user. Confirming shows a loading
        // popup, which is hidden, and MainActivity opened, only when the logout callback runs.
        if (LoginHelper.isLogin()) {
            btnSignOut.setVisibility(View.VISIBLE);
            btnSignOut.setOnClickListener(v -> {
                DialogManager.showConfirm(SettingActivity.this,
                        "退出登录",
                        "退出登录后，会员用户将不能享受VIP特权服务，是否退出当前帐号？",
                        "退出", () -> {
                            LoadingPopupViewCustom loading = DialogManager.showLoading(SettingActivity.this);
                            LoginHelper.logout(SettingActivity.this, () -> {
                                DialogManager.hideLoading(loading);
                                MainActivity.open(SettingActivity.this);
                            });
                        }, "我再想想", null);
            });
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // 设置布局管理器
        rvSetting.setLayoutManager(manager);
        // Rows are added in display order. Each SettingFunction's first argument is the id the
        // click switch below dispatches on. SettingItem's first argument is the view type, and
        // only type 0 rows are handled on click.
        list = new LinkedList<>();
        String doubleClickTips = getString(R.string.exit_on_double_click);
        String flipTips = getString(R.string.exit_on_flip);
        String flipTipDesc = getString(R.string.exit_on_flip_tips);

        // The overlay-permission row, id 2001; onResume later sets its check state from
        // PermissionUtils.checkPermission.
        SettingFunction floatWindowFunction = new SettingFunction(2001, true, 0, "悬浮窗权限", doubleClickTips, null, false, false, 0, true);
        list.add(new SettingItem(0, floatWindowFunction));

        SettingFunction flipTerminateFunction = new SettingFunction(2002, true, 0, flipTips, flipTipDesc, null, false, false, 0, true);
        list.add(new SettingItem(0, flipTerminateFunction));


        // Added only when CommonHelper.isShowAppPwd() is true, so every later row shifts by one:
        // with it the auto-lock row sits at index 4, without it at index 3. This is why later
        // refreshes search by id instead of using a fixed position.
        if (CommonHelper.isShowAppPwd()) {
            SettingFunction pwdFunction = new SettingFunction(1001, true, 0
                    , getResources().getString(R.string.app_pwd_title), "开启后打开APP需要输入密码才能进入", null, false, false, 0, true);
            list.add(new SettingItem(0, pwdFunction));
        }

        // A view type 1 row with a null function, which is why refreshSwitchCheckStatus and
        // refreshAutoLock null-check getFunction() before reading the id.
        list.add(new SettingItem(1, null));

        //自动上锁时间
        SettingFunction autoLockFunction = new SettingFunction(1009,
                true, 0, "自动上锁时间", "一定时间不操作APP，自动上锁，保护您的隐私", AutoLockTimeFormatter.format(AppSettings.getAutoLockTime()), false, false, 0, true);
        // The auto-lock row shows the current setting, formatted by AutoLockTimeFormatter, as its
        // arrow text; refreshAutoLock rewrites that text after the picker closes.
        list.add(new SettingItem(0, autoLockFunction));


        adapter = new SettingAdapter(list);
        rvSetting.setAdapter(adapter);

        adapter.setOnSettingFunctionClickListener(new SettingFunctionListener() {
            @Override
            public void onSwitchCheckedChanged(int position, boolean isCheck, Switch touchSwitch) {
                SettingItem settingItem = adapter.getItem(position);
            }

            @Override
            public void onItemClick(int position) {
                // Only view type 0 rows carry a function to dispatch on; other types return before
                // getFunction() is read.
                SettingItem clickItem = adapter.getItem(position);

                // 只处理类型为 0 的设置项
                if (clickItem.getViewType() == 2
                        || clickItem.getViewType() != 0) {
                    return;
                }

                SettingFunction function = clickItem.getFunction();
                // Ids not handled below fall to default and do nothing. The list built in this
                // method holds ids 2001, 2002, 1009 and, when enabled, 1001; the other cases only
                // run for rows with those ids in the adapter data.
                switch (function.getId()) {

                    case 1001:
                        AppPwdSettingActivity.open(getThisActivity());
                        break;

                    case 1009:
                        // Shows the auto-lock picker from the bottom. The selection listener
                        // stores the new time at once, and the dismiss callback then copies the
                        // stored value into the row, so the row updates even though the listener
                        // never touches the adapter. isDestroyOnDismiss(true) means a fresh popup
                        // is built on each tap.
                        new XPopup.Builder(SettingActivity.this)
                                .isDestroyOnDismiss(true)
                                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                                .enableDrag(false)
                                .setPopupCallback(new SimpleCallback() {
                                    @Override
                                    public void onDismiss(BasePopupView popupView) {
                                        super.onDismiss(popupView);
                                        refreshAutoLock();
                                    }
                                })
                                .asCustom(new AutoLockTimePopView(SettingActivity.this, new AutoLockTimePopView.OnAutoLockTimeSelectListener() {
                                    @Override
                                    public void onTimeSelected(long time) {
                                        AppSettings.setAutoLockTime(time);
                                    }
                                }))
                                .show();
                        break;

                    case 2001:
                        FloatWindowSettingActivity.open(getThisActivity());
                        break;

                    case 2002:
                        ShakeSettingActivity.open(getThisActivity());
                        break;

                    case 1005:
                        Intent intent = new Intent(getThisActivity(), AboutActivity.class);
                        startActivity(intent);
                        break;

                    case 1006:
                        contactCustomerService();
                        break;

                    case 1011:
                        SwitchIconActivity.open(SettingActivity.this);
                        break;

                    case 1008:
                        checkUpdate(position, clickItem);
                        break;

                    case 1012:
                        // Member recovery: both callbacks hide the loading popup shown here first.
                        // On failure, response code 540 offers a dialog leading to
                        // contactCustomerService, any other response shows its message, and with
                        // no response the exception's message is shown.
                        showLoading();
                        NetworkRequests.recoverOrder(new OnNetworkCallback() {
                            @Override
                            public void onFailure(Throwable e, RespInfo resp) {
                                hideLoading();
                                if (resp != null && 540 == resp.getCode()) {
                                    DialogManager.showConfirm(getThisActivity(), clickItem.getFunction().getTitle(),
                                            "未能自动找回会员，是否联系客服？",
                                            "取消", new OnCancelListener() {
                                                @Override
                                                public void onCancel() {

                                                }
                                            }, "联系客服", new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    contactCustomerService();
                                                }
                                            });
                                } else if (resp != null) {
                                    ToastUtils.showShort(resp.getMsg());
                                } else {
                                    ToastUtils.showShort(e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onSuccess(RespInfo resp) {
                                hideLoading();
                                // Success needs a parseable RecoverOrderInfo. The user info is
                                // saved from the whole response, each row with id 1010 gets the
                                // current device info as its description, and the list is pushed
                                // back to the adapter so those rows redraw.
                                RecoverOrderInfo recoverOrderInfo = resp.getDataObject(RecoverOrderInfo.class);
                                if (recoverOrderInfo != null) {
                                    LoginHelper.saveUserInfo(resp);

                                    for (SettingItem item : list) {
                                        if (item.getFunction().getId() == 1010) {
                                            String deviceInfo = CommonHelper.getDeviceInfo();
                                            item.getFunction().setDesc(deviceInfo);
                                        }
                                    }

                                    adapter.setList(list);
                                    ToastUtils.showShort("找回会员成功");
                                } else {
                                    ToastUtils.showShort("数据解析失败");
                                }
                            }
                        });
                        break;

                    case 1010:
                        // Copies the row's description as plain text. Whatever id 1010 currently
                        // shows, including device info set by member recovery, is what goes to the
                        // clipboard.
                        ClipboardManager myClipboard;
                        myClipboard = (ClipboardManager) getThisActivity().getSystemService(CLIPBOARD_SERVICE);
                        ClipData myClip;
                        String text = clickItem.getFunction().getDesc();
                        myClip = ClipData.newPlainText("Label", text);
                        myClipboard.setPrimaryClip(myClip);
                        ToastUtils.showShort("复制成功");
                        break;

                    default:
                        break;
                }
            }
        });

        // Pull-to-refresh reloads nothing; finishRefresh(2000) only ends the refresh animation
        // after 2000 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume, since initView has just built the rows. On later resumes,
        // such as returning from FloatWindowSettingActivity, the permission is checked again and
        // row 2001's switch is set to match. An EventPermissionDone carrying the same value is
        // then posted on the default EventBus.
        if (isFirstResume() == false) {
            boolean isCheck = PermissionUtils.checkPermission(getThisActivity());
            refreshSwitchCheckStatus(2001, isCheck);
            EventBus.getDefault().post(new EventPermissionDone(isCheck));
            refreshHideMode();
        }
    }

    /**
     * With hide mode on, offers three choices: close it, which disables DeviceChecker and then
     * runs the given runnable if it is not null; reset the password through
     * SetHideModePwdActivity; or cancel. With hide mode off it goes straight to
     * SetHideModePwdActivity with the first flag true.
     */
    private static void changeHideMode(Activity activity, Runnable runnable) {
        if (AppSettings.isHideMode()) {
            String pwdTitle = activity.getResources().getString(R.string.app_pwd_title);
            DialogManager.showConfirm3Btn(activity, pwdTitle
                    , "当前已启用" + pwdTitle, "关闭" + pwdTitle, new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            DeviceChecker.setEnabled(false);
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }, "重置密码", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SetHideModePwdActivity.open(activity, false, false);
                        }
                    }, "取消", new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            SetHideModePwdActivity.open(activity, true, false);
        }
    }

    /**
     * Requires WeChat to be installed, otherwise a toast is shown and nothing is sent. The request
     * goes out only when the installed WeChat reports an API level at or above
     * SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT; below that the method returns without any message.
     */
    private void contactCustomerService() {
        String appId = WxConfig.getWxAppId(getThisActivity());
        String corpId = WxConfig.getWxCorpId(getThisActivity());
        String customerServiceUrl = "https://work.weixin.qq.com/kfid/YOUR_KFID";

        // The API object is bound to the app id from WxConfig when it is created; since it is
        // kept, later calls reuse that first app id.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(getThisActivity(), appId);
        }

        if (wxApi.isWXAppInstalled() == false) {
            ToastUtils.showShort("请确定手机是否安装微信应用");
            return;
        }

        // 微信版本支持客服会话时才发起请求
        if (wxApi.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = customerServiceUrl;
            wxApi.sendReq(req);
        }
    }

    // 判断开关状态
    private void refreshSwitchCheckStatus(int functionType, boolean check) {
        // Finds the first row whose function id matches, sets its check state and redraws only
        // that index. If no row matches, index stays -1 and nothing changes. Example: with rows
        // starting [2001, 2002] and functionType 2001, the loop stops at i = 0 and setData(0,
        // item) is called.
        int index = -1;
        SettingItem settingItem = null;
        for (int i = 0; i < adapter.getData().size(); i++) {
            settingItem = adapter.getData().get(i);
            if (settingItem.getFunction() != null && settingItem.getFunction().getId() == functionType) {
                settingItem.getFunction().setCheck(check);
                index = i;
                break;
            }
        }
        if (index >= 0) {
            adapter.setData(index, settingItem);
        }
    }

    /**
     * Shows the loading popup before the request. VersionCheckCallback hides it in both outcomes
     * and later rewrites the row at position, so position must still point at settingItem when the
     * response arrives.
     */
    private void checkUpdate(int position, SettingItem settingItem) {
        showLoading();
        NetworkRequests.checkVersion(new VersionCheckCallback(this, AppUtils.getAppVersionName(), settingItem, position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 1004 with RESULT_OK, by opening AppPwdSettingActivity; other
        // results are ignored here.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            AppPwdSettingActivity.open(getThisActivity());
        }
    }

    /**
     * Rewrites the auto-lock row's arrow text from the stored setting and redraws that row; runs
     * from the picker's dismiss callback. Example: when isShowAppPwd() is false the row is found
     * at i = 3, otherwise at i = 4.
     */
    private void refreshAutoLock() {
        List<SettingItem> data = adapter.getData();
        for (int i = 0 ; i < data.size() ; i++) {
            SettingItem item = data.get(i);
            if (item.getFunction() != null && item.getFunction().getId() == 1009) {

                item.getFunction().setArrowContent(AutoLockTimeFormatter.format(AppSettings.getAutoLockTime()));
                adapter.setData(i, item);
                break;
            }
        }
    }

    private void refreshHideMode() {

    }

    @Override
    protected void onConfigStatusBar(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true) // 状态栏字体是深色，不写默认为亮色
                .statusBarColor(R.color.colorPrimaryDark)
                .transparentStatusBar() // 透明最状态栏
                .navigationBarColor(R.color.white) // 底部导航栏颜色
                .navigationBarDarkIcon(true) // 底部导航栏图标是深色，不写默认为亮色
                .init(); // 必须调用方法
    }
}
