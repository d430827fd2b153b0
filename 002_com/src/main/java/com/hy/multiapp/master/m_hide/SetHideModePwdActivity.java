/*
 * Runs a six-digit numeric keypad where the user enters a password twice and saves it as the
 * hide-mode password once both entries match. Each digit and delete tap goes to onClick. onClick
 * appends to or trims mOnePwd during the first entry and mTwoPwd during confirmation, then
 * refreshDot repaints the six dots from whichever string is active. A matching confirmation goes
 * to onSetSuccess, which may show a reward ad first and in every branch ends in showSuccessDialog.
 * Only confirming that dialog saves the password and settings and returns RESULT_OK to the caller
 * that used open.
 */
package com.hy.multiapp.master.m_hide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.adconfig.AdConfigManager;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.utils.DeviceChecker;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_ad.AddAppAdListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class SetHideModePwdActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_SET_NEW_PWD = "EXTRA_SET_NEW_PWD";
    public static final String EXTRA_IS_FROM_STARTUP = "EXTRA_IS_FROM_STARTUP";
    /**
     * Starts this screen for a result with request code 1004, so the caller receives RESULT_OK
     * only after the password was saved; both flags travel as boolean extras under the keys above.
     */
    public static void open(Activity activity, boolean isSetNewPwd,
                            boolean isFromStartup) {
        openInternal(activity, isSetNewPwd, isFromStartup);
    }

    private static void openInternal(Activity activity, boolean isSetNewPwd,
                                     boolean isFromStartup) {
        Intent intent = new Intent(activity, SetHideModePwdActivity.class);
        intent.putExtra(EXTRA_SET_NEW_PWD, isSetNewPwd);
        intent.putExtra(EXTRA_IS_FROM_STARTUP, isFromStartup);
        activity.startActivityForResult(intent, 1004);
    }

    @BindView(R.id.toolBarView)
    ToolBarView toolBarView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.viewDot1)
    View viewDot1;
    @BindView(R.id.viewDot2)
    View viewDot2;
    @BindView(R.id.viewDot3)
    View viewDot3;
    @BindView(R.id.viewDot4)
    View viewDot4;
    @BindView(R.id.viewDot5)
    View viewDot5;
    @BindView(R.id.viewDot6)
    View viewDot6;

    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;
    @BindView(R.id.btn4)
    Button btn4;
    @BindView(R.id.btn5)
    Button btn5;
    @BindView(R.id.btn6)
    Button btn6;
    @BindView(R.id.btn7)
    Button btn7;
    @BindView(R.id.btn8)
    Button btn8;
    @BindView(R.id.btn9)
    Button btn9;
    @BindView(R.id.btn0)
    Button btn0;
    @BindView(R.id.btnDelete)
    ImageButton btnDelete;

    /**
     * Holds the six dots in keypad order so refreshDotByLength can fill the first n of them for n
     * entered digits; it is built in initView and is null until then.
     */
    private View[] viewDotGroup;

    // true while the password is entered the first time, false while it is confirmed
    private boolean mIsFirstMode = true;
    /**
     * Digits are kept as strings so leading zeros survive, and onClick caps each string at six
     * characters.
     */
    private String mOnePwd = "";
    private String mTwoPwd = "";

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_set_hide_mode_pwd;
    }

    @Override
    protected void onConfigStatusBar(ImmersionBar immersionBar) {
        immersionBar
                .statusBarDarkFont(true)
                .statusBarColor(R.color.colorPrimaryDark)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .transparentNavigationBar()
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        toolBarView.setTitle("设置密码");
        toolBarView.setBackVisible(true, true);
        toolBarView.setOnBackClickListener(new ToolBarView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // refreshDot reads this array, so it must be built before the first call; that call paints
        // all dots empty because both strings start empty.
        viewDotGroup = new View[]{viewDot1, viewDot2, viewDot3, viewDot4, viewDot5, viewDot6};
        refreshDot();

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // An unrecognised ID leaves numStr empty and isDelAction false, so the tap appends nothing
        // but still runs the length checks and the repaint.
        String numStr = "";
        boolean isDelAction = false;

        if (view.getId() == R.id.btn1) {
            numStr = "1";
        } else if (view.getId() == R.id.btn2) {
            numStr = "2";
        } else if (view.getId() == R.id.btn3) {
            numStr = "3";
        } else if (view.getId() == R.id.btn4) {
            numStr = "4";
        } else if (view.getId() == R.id.btn5) {
            numStr = "5";
        } else if (view.getId() == R.id.btn6) {
            numStr = "6";
        } else if (view.getId() == R.id.btn7) {
            numStr = "7";
        } else if (view.getId() == R.id.btn8) {
            numStr = "8";
        } else if (view.getId() == R.id.btn9) {
            numStr = "9";
        } else if (view.getId() == R.id.btn0) {
            numStr = "0";
        } else if (view.getId() == R.id.btnDelete) {
            isDelAction = true;
        }

        if (!isDelAction) {
            if (mIsFirstMode) {
                // Turns a null string into an empty one so the length check and concat below
                // cannot throw.
                if (TextUtils.isEmpty(mOnePwd)) {
                    mOnePwd = "";
                }

                if (mOnePwd.length() < 6) {
                    mOnePwd = mOnePwd.concat(numStr);
                }

                // The sixth digit switches to confirmation at once. For example, after "12345" a
                // tap on 6 makes mOnePwd "123456", clears mTwoPwd and changes the title, so the
                // following refreshDot shows six empty dots.
                if (mOnePwd.length() >= 6) {
                    mTwoPwd = "";
                    mIsFirstMode = false;
                    tvTitle.setText("请再次输入6位数字密码");
                }
            } else {

                if (TextUtils.isEmpty(mTwoPwd)) {
                    mTwoPwd = "";
                }

                if (mTwoPwd.length() < 6) {
                    mTwoPwd = mTwoPwd.concat(numStr);
                }

                // On a mismatch only mTwoPwd is cleared and the mode stays on confirmation, so the
                // user retypes the second entry against the same first one; no path leads back to
                // first-entry mode.
                if (mTwoPwd.length() >= 6) {
                    if (mTwoPwd.equals(mOnePwd)) {
                        onSetSuccess();
                    } else {
                        mTwoPwd = "";
                        ToastUtils.showShort("2次密码输入不一致，请重新输入");
                    }
                }
            }
        } else {

            // Delete trims only the string of the current mode and does nothing when that string
            // is empty, so it cannot reach back into mOnePwd once confirmation has begun.
            if (mIsFirstMode) {
                if (TextUtils.isEmpty(mOnePwd)) {
                    mOnePwd = "";
                }

                if (mOnePwd.length() > 0) {
                    mOnePwd = mOnePwd.substring(0, mOnePwd.length() - 1);
                }
            } else {
                if (TextUtils.isEmpty(mTwoPwd)) {
                    mTwoPwd = "";
                }

                if (mTwoPwd.length() > 0) {
                    mTwoPwd = mTwoPwd.substring(0, mTwoPwd.length() - 1);
                }
            }
        }

        refreshDot();
    }

    private void onSetSuccess() {
        // Users with ads disabled or with VIP status go straight to the dialog; for everyone else
        // the reward-ad setting decides.
        if (!CommonHelper.isAdEnabled() || CommonHelper.isVip()) {
            showSuccessDialog();
            return;
        }

        if (!AdConfigManager.getAdConfig().isOpenReward()) {
            showSuccessDialog();
            return;
        }

        // The close and failure callbacks both lead to the same dialog, so a failed ad does not
        // block saving the password.
        AdManager.showRewardAd(getThisActivity(),
                new AddAppAdListener() {
                    @Override
                    public void onAdClosed() {
                        showSuccessDialog();
                    }

                    @Override
                    public void onAdFailed() {
                        showSuccessDialog();
                    }
                });
    }

    private void refreshDot() {
        if (mIsFirstMode) {
            refreshDotByString(mOnePwd);
        } else {
            refreshDotByString(mTwoPwd);
        }
    }

    private void refreshDotByString(String numStr) {
        if (!TextUtils.isEmpty(numStr)) {
            refreshDotByLength(numStr.length());
        } else {
            refreshDotByLength(0);
        }
    }

    /**
     * Fills dot i when i + 1 <= len. With len 3, indices 0 to 2 get the selected shape and 3 to 5
     * the unselected one; a len above six fills all of them.
     */
    private void refreshDotByLength(int len) {
        for (int i = 0; i < viewDotGroup.length; ++i) {
            if (i + 1 <= len) {
                viewDotGroup[i].setBackgroundResource(R.drawable.shape_introduction_dot_selected);
            } else {
                viewDotGroup[i].setBackgroundResource(R.drawable.shape_introduction_dot_unselected);
            }
        }
    }

    private void showSuccessDialog() {
        // The message shows mTwoPwd, which equals mOnePwd here because this method is reached only
        // after the two matched. The cancel button gets a null listener, so cancelling saves
        // nothing.
        DialogManager.showConfirm(getThisActivity(),
                "设置成功",
                "密码为：" + mTwoPwd + "，请牢记密码，否则无法进入",
                "取消",
                null,
                "确定",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The password, the tip flag, the verified flag and the cleared
                        // first-setup flag are written only here, before RESULT_OK is set and the
                        // screen closes.
                        AppSettings.setSecurityPassword(mTwoPwd);

                        AppSettings.setShowPswTips(true);
                        DeviceChecker.setVerified(true);
                        AppSettings.setFirstSetHideModePwd(false);

                        setResult(RESULT_OK);
                        finish();
                    }
                }, false);
    }
}
