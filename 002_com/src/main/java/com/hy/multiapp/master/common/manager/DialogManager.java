/*
 * Shows every dialog and popup this app needs through static helpers, in two styles. Four methods
 * build platform AlertDialogs for update, permission and network prompts. These skip a null,
 * finishing or destroyed Activity and build and show the dialog on the UI thread through
 * runOnUiThread. The rest wrap app-specific XPopup views. Most of them share one setup: destroyed
 * on dismiss, view mode, full screen width, and mostly no dismissal by outside touch or back
 * press. Within each XPopup helper the builder's asCustom call must come before show(), because
 * asCustom is what attaches the builder settings to the view. The class keeps no mutable state
 * between calls.
 */
package com.hy.multiapp.master.common.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.hy.multiapp.master.common.api.bean.GoodsItem;
import com.hy.multiapp.master.common.widget.ApplyDeviceDisguisePopup;
import com.hy.multiapp.master.common.widget.ApplyDeviceDisguisePopupPurePay;
import com.hy.multiapp.master.common.widget.AutoPayTipsPopup;
import com.hy.multiapp.master.common.widget.CustomBubbleAttachPopup;
import com.hy.multiapp.master.common.widget.ExitAppBottomPopup;
import com.hy.multiapp.master.common.widget.ImportantFuncUsagePopup;
import com.hy.multiapp.master.common.widget.LaunchAppConfirmPopup;
import com.hy.multiapp.master.common.widget.LaunchAppConfirmPopupAdPay;
import com.hy.multiapp.master.common.widget.LaunchAppConfirmPopupPurePay;
import com.hy.multiapp.master.common.widget.LoadingPopupViewCustom;
import com.hy.multiapp.master.common.widget.MainDiscountPopup;
import com.hy.multiapp.master.common.widget.MainDiscountPopup_BeAboutToExpire;
import com.hy.multiapp.master.common.widget.MainDiscountPopup_HasBeenBuyVip;
import com.hy.multiapp.master.common.widget.OneBtnConfirmPopupView;
import com.hy.multiapp.master.common.widget.ThreeBtnConfirmPopupView;
import com.hy.multiapp.master.common.widget.TwoBtnConfirmPopupView;
import com.hy.multiapp.master.common.widget.VAppAdLockPopup;
import com.hy.multiapp.master.common.widget.VipLimitTimeDiscountPopup;
import com.hy.multiapp.master.common.widget.VipLimitTimeGiveUpPopup;
import com.hy.multiapp.master.m_banned.BannedTipsPopView;
import com.hy.multiapp.master.m_main.editvapp.VappEditPopupView;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

/**
 * 弹窗管理类
 */
public class DialogManager {
    private static final String TAG = "DialogManager";

    /**
     * A blocking update prompt with two buttons: the negative button runs the exit listener and
     * the positive button runs the update listener. Because it is not cancelable, back press and
     * outside taps cannot close it, so the user must pick one of the two.
     */
    public static void ShowForceUpdateAskDialog(final Activity activity, DialogInterface.OnClickListener exit, DialogInterface.OnClickListener update) {
        if (activity == null) {
            return;
        }
        // Attaching a dialog window to an Activity that is finishing or destroyed can fail with a
        // bad window token, so the method returns silently and shows nothing.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // runOnUiThread runs the block at once when the caller is already on the main thread and
        // otherwise posts it. This lets callers such as network callbacks invoke the method from a
        // background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("版本更新");
                builder.setMessage("您的版本太旧,需要更新到最新版本才能继续使用");
                builder.setNegativeButton("退出应用", exit);
                builder.setPositiveButton("立即更新", update);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Asks for storage permission before downloading an update. It has the same guards and the
     * same non-cancelable two-button layout as the forced update prompt, with the grant listener
     * on the positive button.
     */
    public static void ShowGrantePermissionAskDialog(final Activity activity, DialogInterface.OnClickListener exit, DialogInterface.OnClickListener grante) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("授权");
                builder.setMessage("下载更新新版本,需要授权读写存储器");
                builder.setNegativeButton("退出应用", exit);
                builder.setPositiveButton("授权", grante);
                builder.setCancelable(false);
                Dialog dialog = builder.create();
                // The block may run later than the outer checks when it was posted from another
                // thread, so isFinishing is checked again just before the dialog is shown.
                if (activity.isFinishing()) {
                    return;
                }
                dialog.show();
            }
        });
    }

    /**
     * Has only a positive button and is not cancelable, so the retry listener is the only way the
     * dialog can be closed. The listener alone decides what retrying does.
     */
    public static void ShowNetworkErrDialog(final Activity activity, DialogInterface.OnClickListener retry) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("网络错误");
                builder.setMessage("无法连接网络，请确认网络连接正常！");
                builder.setCancelable(false);
                builder.setPositiveButton("重试", retry);
                Dialog dialog = builder.create();
                // Same late isFinishing re-check as the permission dialog, for the case where the
                // block was posted and the Activity began finishing in the meantime.
                if (activity.isFinishing()) {
                    return;
                }
                dialog.show();
            }
        });
    }

    /**
     * An optional update prompt: the late listener goes on the negative button and update on the
     * positive. It is still not cancelable, so the user has to choose one of the two.
     */
    public static void ShowUpdateAskDialog(final Activity activity, DialogInterface.OnClickListener late, DialogInterface.OnClickListener update) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("版本更新");
                builder.setMessage("发现新版本，点击“立即更新”更新到最新版本");
                builder.setNegativeButton("稍后提醒", late);
                builder.setPositiveButton("立即更新", update);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * The counterpart of showLoading: pass the view that showLoading returned. A null argument is
     * ignored, so callers can call it even when no loading view was ever shown.
     */
    public static void hideLoading(LoadingPopupViewCustom dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void showAttachList(Activity activity,
                                      View v,
                                      List<String> strList,
                                      OnSelectListener selectListener) {
        // The short form passes no icon list (null) and -4 as offsetXDp.
        showAttachList(activity, v, null, strList, -4, selectListener);
    }

    /**
     * iconResIdList may be null, as the short form passes. The strings and the listener go
     * unchanged to CustomBubbleAttachPopup. The popup anchors to v, opens with a scale-and-fade
     * animation from the top left, has no dimmed background, and is destroyed when dismissed.
     */
    public static void showAttachList(Activity activity,
                                      View v,
                                      List<Integer> iconResIdList,
                                      List<String> strList,
                                      int offsetXDp,
                                      OnSelectListener listener) {
        // The long form hands offsetXDp to XPopupUtils.dp2px(activity, …) the same way as the
        // literals 4, -5, 10 and 8 below. The arrow radius is the only bubble size passed as a bare 0.
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .atView(v)
                .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.ScaleAlphaFromLeftTop)
                .hasShadowBg(Boolean.FALSE)
                .offsetX(XPopupUtils.dp2px(activity, offsetXDp))
                .offsetY(XPopupUtils.dp2px(activity, 4))
                .asCustom(new CustomBubbleAttachPopup(activity, iconResIdList, strList, listener)
                        .setArrowOffset(XPopupUtils.dp2px(activity, -5))
                        .setBubbleBgColor(Color.WHITE)
                        .setArrowWidth(XPopupUtils.dp2px(activity, 10))
                        .setArrowHeight(XPopupUtils.dp2px(activity, 8))
                        .setBubbleRadius(XPopupUtils.dp2px(activity, 10))
                        .setArrowRadius(0))
                .show();
    }

    /**
     * One-button confirm with no ad; it delegates with showAd set to false.
     */
    public static void showConfirm(Activity activity, String title, String content, String redBtnText, OnConfirmListener redClickListener) {
        showConfirm(activity, title, content, redBtnText, redClickListener, false);
    }

    public static void showConfirm(Activity activity,
                                   String title,
                                   String content,
                                   String redBtnText,
                                   OnConfirmListener redClickListener,
                                   boolean showAd) {
        // The view is created first and kept in a local so that show() can be called on it after
        // the builder has configured it.
        BasePopupView confirmView = new OneBtnConfirmPopupView(activity, title, content, redBtnText, redClickListener, showAd);
        // asCustom attaches these settings to confirmView. Outside taps and back press are both
        // disabled. Setting popupWidth and maxWidth to the screen width in pixels lets the view
        // span the full screen width.
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .maxWidth(ScreenUtils.getScreenWidth())
                .popupWidth(ScreenUtils.getScreenWidth())
                .asCustom(confirmView);
        // Must follow the builder chain: showing before asCustom would run the view without the
        // settings above.
        confirmView.show();
    }

    /**
     * Two-button confirm without an ad; it delegates with showAd set to false.
     */
    public static void showConfirm(final Activity activity,
                                   String title,
                                   CharSequence content,
                                   String leftBtnText,
                                   OnCancelListener l_left,
                                   String rightBtnText,
                                   OnConfirmListener l_right) {
        showConfirm(activity, title, content, leftBtnText, l_left, rightBtnText, l_right, false);
    }

    public static void showConfirm(final Activity activity,
                                   String title, CharSequence content,
                                   String leftBtnText, OnCancelListener l_left,
                                   String rightBtnText, OnConfirmListener l_right,
                                   boolean showAd) {
        // An empty or null leftBtnText hides the cancel button. For example, leftBtnText "" gives
        // isEmpty true, so hideLeft is true and only the right button stays visible, while
        // setCancelText still receives "".
        boolean hideLeft = false;
        if (TextUtils.isEmpty(leftBtnText)) {
            hideLeft = true;
        }
        TwoBtnConfirmPopupView twoView = new TwoBtnConfirmPopupView(activity);
        twoView.setShowAd(showAd);
        // The third argument is passed as null; only title and content are supplied here.
        twoView.setTitleContent(title, content, null);
        twoView.setCancelText(leftBtnText);
        twoView.setConfirmText(rightBtnText);
        // Argument order is confirm first, then cancel, which is the reverse of this method's
        // parameter order: l_right goes before l_left.
        twoView.setListener(l_right, l_left);
        // This is set directly on the field after the setters, and before the view is configured
        // and shown.
        twoView.isHideCancel = hideLeft;
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .maxWidth(ScreenUtils.getScreenWidth())
                .popupWidth(ScreenUtils.getScreenWidth())
                .asCustom(twoView);
        twoView.show();
    }

    /**
     * Unlike the showConfirm overloads, which default to no ad, this short form passes showAd as
     * true.
     */
    public static void showConfirm3Btn(final Activity activity,
                                       String title, String content,
                                       String redBtnText1, OnConfirmListener redClickListener1,
                                       String redBtnText2, OnConfirmListener redClickListener2,
                                       String cancelText, OnCancelListener cancelClickListener) {
        showConfirm3Btn(activity, title, content,
                redBtnText1, redClickListener1,
                redBtnText2, redClickListener2,
                cancelText, cancelClickListener, true);
    }

    public static void showConfirm3Btn(final Activity activity,
                                       String title, String content,
                                       String redBtnText1, OnConfirmListener redClickListener1,
                                       String redBtnText2, OnConfirmListener redClickListener2,
                                       String cancelText, OnCancelListener cancelClickListener,
                                       boolean showAd) {
        ThreeBtnConfirmPopupView confirmPopupView = new ThreeBtnConfirmPopupView(activity);
        confirmPopupView.setShowAd(showAd);
        confirmPopupView.setTitleContent(title, content, null);
        confirmPopupView.setConfirmText1(redBtnText1);
        confirmPopupView.setConfirmText2(redBtnText2);
        confirmPopupView.setCancelText(cancelText);
        // Here the listener order follows the parameters: first red button, second red button,
        // then cancel.
        confirmPopupView.setListener(redClickListener1, redClickListener2, cancelClickListener);
        // dismissOnBackPressed is not set here, so back press follows the library default, while
        // outside taps stay disabled.
        new XPopup.Builder(activity)
                .isViewMode(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isDestroyOnDismiss(true)
                .maxWidth(ScreenUtils.getScreenWidth())
                .popupWidth(ScreenUtils.getScreenWidth())
                .asCustom(confirmPopupView);
        confirmPopupView.show();
    }

    /**
     * second is handed to the popup unchanged. The shown popup is returned so the caller can keep
     * it and dismiss it later.
     */
    public static BasePopupView showMainDiscountDialog_BeAboutToExpire(Activity ctx,
                                                                       long second,
                                                                       OnConfirmListener confirmListener,
                                                                       OnCancelListener cancelListener) {
        // asCustom returns the same popup view it was given, already carrying these settings, so
        // the show() below shows the configured view.
        BasePopupView popupView = new XPopup.Builder(ctx)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(new MainDiscountPopup_BeAboutToExpire(ctx, second, confirmListener, cancelListener));
        popupView.show();
        return popupView;
    }

    /**
     * Same full-width, non-dismissible setup as the expiring variant; it takes no value beyond the
     * two listeners and returns the shown popup.
     */
    public static BasePopupView showMainDiscountDialog_HasBeenBuyVip(Activity ctx,
                                                                     OnConfirmListener confirmListener,
                                                                     OnCancelListener cancelListener) {
        BasePopupView popupView = new XPopup.Builder(ctx)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(new MainDiscountPopup_HasBeenBuyVip(ctx, confirmListener, cancelListener));
        popupView.show();
        return popupView;
    }

    /**
     * Delegates with a null discount string, leaving it to MainDiscountPopup to handle a missing
     * value.
     */
    public static BasePopupView showMainDiscountDialog(Activity ctx,
                                                       OnConfirmListener confirmListener,
                                                       OnCancelListener cancelListener) {
        return showMainDiscountDialog(ctx, null, confirmListener, cancelListener);
    }

    /**
     * discount may be null, as passed by the three-argument overload. The returned view lets the
     * caller close the popup from code, since neither outside taps nor back press close it.
     */
    public static BasePopupView showMainDiscountDialog(Activity ctx,
                                                       String discount,
                                                       OnConfirmListener confirmListener,
                                                       OnCancelListener cancelListener) {
        BasePopupView popupView = new XPopup.Builder(ctx)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(new MainDiscountPopup(ctx, discount, confirmListener, cancelListener));
        popupView.show();
        return popupView;
    }

    /**
     * buttonType goes unchanged into ExitAppBottomPopup. No width is set here, so the popup keeps
     * the library's default sizing. Back press is left at its default.
     */
    public static void showExitAppConfirm(Activity activity, int buttonType, OnConfirmListener clickListener) {
        BasePopupView popupView = new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isViewMode(true)
                .asCustom(new ExitAppBottomPopup(activity, buttonType, clickListener));
        popupView.show();
    }

    /**
     * Passes a null message and false to the loading view. The returned view is what hideLoading
     * expects. Outside taps and back press cannot close it, so the caller must dismiss it.
     */
    public static LoadingPopupViewCustom showLoading(Activity context) {
        LoadingPopupViewCustom customDialog = new LoadingPopupViewCustom(context, null, false);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(customDialog);
        customDialog.show();
        return customDialog;
    }

    /**
     * Same as the other showLoading overload, except that message goes to the loading view instead
     * of null.
     */
    public static LoadingPopupViewCustom showLoading(Activity context, String message) {
        LoadingPopupViewCustom customDialog = new LoadingPopupViewCustom(context, message, false);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(customDialog);
        customDialog.show();
        return customDialog;
    }

    /**
     * Both listeners go to VAppAdLockPopup in cancel-then-confirm order. Outside taps are blocked,
     * while back press keeps the library default.
     */
    public static void showVAppAdLockConfirm(Activity activity, OnCancelListener cancelListener, OnConfirmListener clickListener) {
        VAppAdLockPopup popup = new VAppAdLockPopup(activity, cancelListener, clickListener);
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(popup);
        popup.show();
    }

    /**
     * virtualUserId and appInfo go unchanged to VappEditPopupView, which reports the chosen action
     * through functionActionListener.
     */
    public static void showVAppEditPopup(Activity activity, int virtualUserId, InstallInfo appInfo, VappEditPopupView.OnFunctionActionListener functionActionListener) {
        // Unlike every other popup in this class, dismissOnTouchOutside receives Boolean.TRUE here. The builder's own
        // show() is used, and nothing is returned.
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.TRUE)
                .isViewMode(true)
                .asCustom(new VappEditPopupView(activity, virtualUserId, appInfo, functionActionListener))
                .show();
    }

    /**
     * 重要功能使用
     */
    public static void showImportantFuncTipsDialog(Activity activity, OnCancelListener clickListener) {
        // Full-width tip that neither outside taps nor back press can close. The single
        // OnCancelListener is handed to ImportantFuncUsagePopup, and nothing is returned.
        BasePopupView popupView = new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(new ImportantFuncUsagePopup(activity, clickListener));
        popupView.show();
    }

    /**
     * 启动应用确认弹窗
     */
    public static void showLaunchAppConfirm(final Activity activity,
                                            boolean haveGift,
                                            OnConfirmListener confirm,
                                            OnConfirmListener close,
                                            OnConfirmListener disguise) {
        // haveGift and the three listeners go unchanged to LaunchAppConfirmPopup, in the order
        // confirm, close, disguise.
        LaunchAppConfirmPopup popup = new LaunchAppConfirmPopup(activity, haveGift, confirm, close, disguise);
        // Outside taps are blocked and back press keeps the default. The builder runs before
        // popup.show() so that the settings are attached first.
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(popup);
        popup.show();
    }

    /**
     * 应用设备伪装确认弹窗
     */
    public static void showApplyDeviceDisguiseConfirm(final Activity activity,
                                                      boolean noBayProp,
                                                      OnConfirmListener confirm,
                                                      OnConfirmListener cancel) {
        // noBayProp and both listeners pass straight through to ApplyDeviceDisguisePopup in the
        // order given.
        ApplyDeviceDisguisePopup popup = new ApplyDeviceDisguisePopup(activity,
                noBayProp,
                confirm,
                cancel);
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(popup);
        popup.show();
    }

    /**
     * Returns the shown tips view. Neither outside taps nor back press close it, so holding the
     * returned reference is how a caller can dismiss it.
     */
    public static BasePopupView showAutoPayTipsPopup(Activity context) {
        AutoPayTipsPopup tipsPopup = new AutoPayTipsPopup(context);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(tipsPopup);
        tipsPopup.show();
        return tipsPopup;
    }

    /**
     * tips and confirmListener pass through to BannedTipsPopView. The popup blocks outside taps
     * and back press and is not returned, so only the view's own controls can end it.
     */
    public static void showBannedTipsPopup(Activity context,
                                           String tips,
                                           OnConfirmListener confirmListener) {
        BannedTipsPopView tipsPopup = new BannedTipsPopView(context, tips, confirmListener);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(tipsPopup);
        tipsPopup.show();
    }

    /**
     * Takes only a disguise listener, which it hands to LaunchAppConfirmPopupPurePay. It otherwise
     * uses the same full-width setup, with back press left at the default.
     */
    public static void showLaunchAppConfirm_PurePay(final Activity activity,
                                                    OnConfirmListener disguise) {
        LaunchAppConfirmPopupPurePay popup = new LaunchAppConfirmPopupPurePay(activity, disguise);
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(popup);
        popup.show();
    }

    /**
     * Both flags and the three listeners pass through in order. The popup is returned so the
     * caller can reach it after it is shown. onDismiss is an OnCancelListener handed to the view,
     * not a builder callback.
     */
    public static LaunchAppConfirmPopupAdPay showLaunchAppConfirmAdPay(final Activity activity,
                                                                        boolean adFree,
                                                                        boolean isOneDollar,
                                                                        OnConfirmListener disguise,
                                                                        OnConfirmListener forceOpen,
                                                                        OnCancelListener onDismiss) {
        LaunchAppConfirmPopupAdPay popup = new LaunchAppConfirmPopupAdPay(activity,
                adFree,
                isOneDollar,
                disguise,
                forceOpen,
                onDismiss);
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(popup);
        popup.show();
        return popup;
    }

    /**
     * Single confirm listener passed to ApplyDeviceDisguisePopupPurePay. Outside taps are blocked
     * and back press keeps the default. Nothing is returned.
     */
    public static void showApplyDeviceDisguiseConfirm_PurePay(Activity context,
                                                              OnConfirmListener confirmListener) {
        ApplyDeviceDisguisePopupPurePay popup = new ApplyDeviceDisguisePopupPurePay(context, confirmListener);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(popup);
        popup.show();
    }

    public static void showVipLimitTimeDiscountPopup(Activity context,
                                                     GoodsItem goodsItem,
                                                     VipLimitTimeDiscountPopup.PurchaseListener purchaseListener) {
        // goodsItem and purchaseListener go to the popup unchanged. The show() at the end of the
        // chain acts on the view that asCustom returns.
        VipLimitTimeDiscountPopup popup = new VipLimitTimeDiscountPopup(context, goodsItem, purchaseListener);
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(popup)
                .show();
    }

    public static void showVipLimitTimeGiveUpPopup(Activity activity) {
        // Takes no listener, so any response to the user comes from VipLimitTimeGiveUpPopup
        // itself. Outside taps and back press are both disabled.
        VipLimitTimeGiveUpPopup popup = new VipLimitTimeGiveUpPopup(activity);
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .isViewMode(true)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxWidth(ScreenUtils.getScreenWidth())
                .asCustom(popup)
                .show();
    }
}
