/*
 * Shows a login popup offering phone-plus-SMS-code, WeChat and one-key login, and hands every
 * login action to a LoginListener instead of performing it. beforeShow binds the views and wires
 * all listeners, so it must run before switchType, clearCode or anything else that touches the
 * view fields. The popup never changes its own state: the caller's switchType(CODE_INPUT) swaps in
 * the four single-digit boxes and starts a 60-second resend countdown on a main-looper Handler.
 * Once all four boxes hold text, onLogin receives the phone and the joined code. dismiss cancels
 * any pending countdown callbacks.
 */
package com.hy.multiapp.master.m_login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ToastUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.common.util.ViewShaker;
import com.hy.multiapp.master.common.widget.BaseAdCenterPopupView;

import java.util.Locale;

/**
 * 登录弹窗视图类
 * 
 * 基于BaseAdCenterPopupView实现的登录界面，支持多种登录方式
 * 提供手机号验证码登录、微信登录、一键登录功能
 */
@SuppressLint("ViewConstructor")
public class LoginPopupView extends BaseAdCenterPopupView {

    /**
     * 弹窗状态枚举
     * 定义弹窗的不同显示状态，便于状态切换管理
     */
    public enum PopupState {
        /** 默认状态 - 显示手机号登录 */
        DEFAULT,
        /** 验证码输入状态 - 显示短信验证码输入框 */
        CODE_INPUT,
        /** 一键登录状态 */
        ONE_KEY
    }

    /**
     * 登录事件监听
     * 定义登录相关的回调接口
     */
    public interface LoginListener {
        /** 微信登录事件 */
        void onWechatLogin(LoginPopupView popupView);
        
        /** 验证码登录事件 */
        void onLogin(LoginPopupView popupView, String phone, String code);
        
        /** 一键登录事件 */
        void onOneKeyLogin(LoginPopupView popupView);
        
        /** 请求短信验证码事件 */
        void onRequestCode(LoginPopupView popupView, String phone);
    }

    /** 登录事件监听器 */
    private final LoginListener mListener;
    /** 手机号登录组控件 */
    private Group mPhoneLoginGroup;
    /** 验证码输入组控件 */
    private Group mCodeInputGroup;
    /** 手机号输入框 */
    private EditText mEtPhoneNumber;
    /** 微信登录图标 */
    private ImageView mIvWechat;
    /** 微信登录文字 */
    private TextView mTvWechat;

    /** 用户协议复选框 */
    private CheckBox mCheckUserAgreement;
    /** 获取验证码按钮 */
    private Button mBtnGetCode;
    /** 手机号显示文本 */
    private TextView mTvPhoneNumber;
    /** 验证码倒计时文本 */
    private TextView mTvCountdown;
    /** 验证码输入框 - 第一位 */
    private EditText mEtNum1;

    /** 验证码输入框 - 第二位 */
    private EditText mEtNum2;

    /** 验证码输入框 - 第三位 */
    private EditText mEtNum3;
    /** 验证码输入框 - 第四位 */
    private EditText mEtNum4;

    /** 重新获取验证码按钮 */
    private TextView mTvReGetCode;
    /** 删除图标 */
    private ImageView mIvDelete;

    /** 当前登录状态 */
    private boolean mIsLogin = false;
    /** 是否隐藏微信登录 */
    private final boolean mHideWechat;


    /** UI线程处理器 - 用于倒计时更新 */
    private final Handler mHandler;

    /** 验证码倒计时时间（秒） */
    private static final int COUNTDOWN_TIME = 60;
    /** 验证码倒计时间隔（毫秒） */
    private static final int COUNTDOWN_DELAY = 1000;
    /** 当前倒计时数字 */
    private int mCountdownNumber;

    /**
     * 构造函数
     * 
     * @param context 上下文
     * @param hideWechat 是否隐藏微信登录按钮
     * @param listener 登录事件监听器
     */
    public LoginPopupView(@NonNull Context context, boolean hideWechat, LoginListener listener) {
        // Only the listener, the flag and the Handler are set here; every view field stays null
        // until beforeShow runs.
        super(context);
        mListener = listener;
        this.mHideWechat = hideWechat;
        // Bound to the main looper so the countdown runnables can update the views directly.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 返回布局资源ID
     * 
     * @return 布局资源ID
     */
    @Override
    protected int getImplLayoutId() {
        // The layout must contain every id looked up in beforeShow and getAdContainer, since
        // findViewById results are used without null checks.
        return R.layout.layout_login_pop;
    }


    /**
     * 显示前的准备工作
     * 初始化所有UI组件、设置点击监听器、配置文本样式和事件处理
     */
    @Override
    protected void beforeShow() {
        super.beforeShow();

        // 初始化UI组件
        mPhoneLoginGroup = findViewById(R.id.group_phone_login);
        mCodeInputGroup = findViewById(R.id.group_code_input);
        mEtPhoneNumber = findViewById(R.id.text_input_account);

        View ivClose = findViewById(R.id.iv_close);
        mIvWechat = findViewById(R.id.iv_login_wechat);
        mTvWechat = findViewById(R.id.tv_login_wechat);
        View ivLoginOneKey = findViewById(R.id.iv_login_one_key);
        mCheckUserAgreement = findViewById(R.id.checkbox_user_agreement);
        mBtnGetCode = findViewById(R.id.btn_get_code);

        mTvPhoneNumber = findViewById(R.id.tv_phone_number);
        mTvCountdown = findViewById(R.id.tv_countdown);
        mEtNum1 = findViewById(R.id.et_num1);
        mEtNum2 = findViewById(R.id.et_num2);
        mEtNum3 = findViewById(R.id.et_num3);
        mEtNum4 = findViewById(R.id.et_num4);
        TextView tvTips = findViewById(R.id.tv_tips);
        mTvReGetCode = findViewById(R.id.tv_re_get_code);
        mIvDelete = findViewById(R.id.iv_delete);


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The clickable ranges 8–13 and 15–20 below are fixed character offsets into this string
        // resource; if its text changes length or wording they must move with it, and setSpan
        // throws when an end offset passes the text length.
        spannableStringBuilder.append(getContext().getString(R.string.ensure_read_user_agreement));
        // 为协议文本添加点击事件
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Both spans open the same WebViewActivity, differing only in the "url" and
                // "title" extras.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url","https://docs.example/user.html");
                intent.putExtra("title","用户协议");
                getContext().startActivity(intent);
            }
        },8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url","https://docs.example/privacy.html");
                intent.putExtra("title","隐私政策");
                getContext().startActivity(intent);
            }
        },15, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // 设置TextView的MovementMethod以处理点击事件
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置文本内容
        tvTips.setText(spannableStringBuilder);



        // 根据配置隐藏微信登录
        if (mHideWechat) {
            // The same hiding is repeated in switchType(DEFAULT), so the flag holds across state
            // switches too.
            mIvWechat.setVisibility(GONE);
            mTvWechat.setVisibility(GONE);
        }

        // 设置点击监听器
        ivClose.setOnClickListener(v -> dismiss());

        // WeChat and one-key login are both gated on the agreement box; when it is unchecked,
        // checkUserAgreement shakes the box and shows a toast, and the listener is not called.
        mIvWechat.setOnClickListener(v -> {
            if (!checkUserAgreement()) return;
            if (mListener != null && mCheckUserAgreement.isChecked()) {
                mListener.onWechatLogin(LoginPopupView.this);
            }
        });

        ivLoginOneKey.setOnClickListener(v -> {
            if (!checkUserAgreement()) return;
            if (mListener != null && mCheckUserAgreement.isChecked()) {
                mListener.onOneKeyLogin(LoginPopupView.this);
            }
        });

        // The button is only enabled for an 11-character number (see checkGetCodeEnable), so the
        // raw text passed here normally has that length.
        mBtnGetCode.setOnClickListener(v->{
            if (!checkUserAgreement()) return;
            if (mListener != null) {
                mListener.onRequestCode(LoginPopupView.this,getPhoneNumber());
            }
        });

        mIvDelete.setOnClickListener(v->{
            // 清空手机号
            mEtPhoneNumber.setText("");
        });

        // Resending passes the current phone text again but does not check the agreement box.
        mTvReGetCode.setOnClickListener(v->{
            if (mListener != null) {
                mListener.onRequestCode(LoginPopupView.this,getPhoneNumber());
            }
        });


        // 监听手机号输入框的文本变化事件
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 无需处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 无需处理
            }

            // afterTextChanged also fires for the setText("") from the delete icon, so the button
            // state and the delete icon always follow the current text.
            @Override
            public void afterTextChanged(Editable editable) {
                // 检查是否可以获取验证码
                checkGetCodeEnable();
                // 根据输入框是否为空，决定是否显示删除图标
                mIvDelete.setVisibility(TextUtils.isEmpty(editable) ? GONE : VISIBLE);
            }

        });

        // All four code boxes get the same watcher and delete-key handling; order among them comes
        // from goNext/goPre.
        observeCodeEditText(mEtNum1);
        observeCodeEditText(mEtNum2);
        observeCodeEditText(mEtNum3);

        observeCodeEditText(mEtNum4);
    }

    /**
     * 不显示广告
     */
    @Override
    protected boolean isShowAd() {
        return false;
    }

    /**
     * 检查用户协议是否已勾选
     * 如果未勾选，则显示提示并给复选框添加抖动动画
     *
     * @return 如果已勾选返回true，否则返回false
     */
    private boolean checkUserAgreement() {
        // Only reports and warns; the click handlers decide whether to continue.
        boolean checked = mCheckUserAgreement.isChecked();
        if (!checked) {
            ViewShaker.shake(mCheckUserAgreement,
                    0, 0,
                    0.2f, 0,
                    10,
                    2000);

            // 显示提示信息
            ToastUtils.showShort("请勾选阅读并同意相关协议才可登录");
        }

        return checked;
    }

    /**
     * 启动验证码倒计时
     * 使用Handler实现每秒更新一次倒计时文本
     * 倒计时结束后自动恢复UI状态，允许重新获取验证码
     */
    private void countdown() {
        // 隐藏重新获取按钮，显示倒计时文本
        mTvReGetCode.setVisibility(GONE);
        mTvCountdown.setVisibility(View.VISIBLE);

        // 初始化倒计时器
        mCountdownNumber = COUNTDOWN_TIME;
        // Clears earlier runnables first, so requesting a code again restarts at 60 instead of
        // leaving two loops decrementing the same counter at double speed.
        mHandler.removeCallbacksAndMessages(null);

        // 创建倒计时Runnable任务
        mHandler.post(new Runnable() {
            // Runs once immediately, then once a second: it shows 60, 59, …, 0 (61 updates). On
            // the following run the counter is -1, so it swaps the countdown text for the resend
            // button and stops rescheduling.
            @Override
            public void run() {
                // 检查倒计时是否结束
                if (mCountdownNumber < 0) {
                    // 恢复UI状态，允许重新获取验证码
                    mTvCountdown.setVisibility(View.INVISIBLE);
                    // The countdown is made INVISIBLE, so it keeps its layout space while the
                    // resend button takes its turn.
                    mTvReGetCode.setVisibility(View.VISIBLE);
                    return;
                }

                // 格式化倒计时文本
                mTvCountdown.setText(String.format(Locale.getDefault(), "%dS后重发", mCountdownNumber));
                // 减少倒计时数字
                mCountdownNumber--;

                // 延迟1秒后再次执行
                mHandler.postDelayed(this, COUNTDOWN_DELAY);
            }
        });
    }

    /**
     * 清空验证码输入框
     * 清除所有验证码位数的输入内容，并设置焦点到第一位
     * 同时显示软键盘
     */
    public void clearCode() {
        // Each setText fires the box watcher; with the boxes empty, inputCodeComplete is false and
        // the text is empty, so neither onLogin nor focus movement happens.
        mEtNum1.setText("");
        mEtNum2.setText("");
        mEtNum3.setText("");
        mEtNum4.setText("");
        
        // Focus is requested before showKeyboard because the soft keyboard is opened for the
        // focused view.
        mEtNum1.requestFocus();
        showKeyboard(mEtNum1);
    }

    /**
     * 弹窗消失时的清理工作
     * 移除Handler中的所有回调，避免内存泄漏
     */
    @Override
    public void dismiss() {
        // Removing the callbacks stops a running countdown from touching views after the popup is
        // gone; a switchType(DEFAULT) alone leaves it running.
        super.dismiss();

        if (mHandler != null) {
            // 移除所有待处理的消息
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 获取验证码
     * 从四个验证码输入框中获取输入的数字，组合成完整的验证码
     *
     * @return 完整的验证码字符串
     */
    private String getCode() {
        // Joins the boxes in order 1–4 with no length check; onLogin only calls it after
        // inputCodeComplete confirms all four are non-empty.
        return mEtNum1.getText().toString() +
                mEtNum2.getText().toString() +
                mEtNum3.getText().toString() +
                mEtNum4.getText().toString();
    }

    /**
     * 获取手机号
     * 从手机号输入框中获取手机号字符串
     *
     * @return 手机号字符串，如果输入框文本为null则返回null
     */
    private String getPhoneNumber() {
        // Returns the text untrimmed; callers such as checkGetCodeEnable judge it by length alone.
        if (mEtPhoneNumber.getText() != null) {
            return mEtPhoneNumber.getText().toString();
        }

        return null;
    }

    /**
     * 获取隐藏中间位数的手机号
     * 将手机号中间的数字替换为星号，保护用户隐私
     * 格式：前3位 + "*" * (长度-7) + 后4位
     *
     * @return 格式化后的手机号显示文本
     */
    private String getHidePhoneNumber() {
        String phoneNumber = getPhoneNumber();

        if (phoneNumber != null) {
            // Example: an 11-character number gives 11 − 7 = 4 stars, shown as first 3 characters,
            // "****", last 4; a 7-character number gets no stars.
            int starCount = phoneNumber.length() - 7;
            StringBuilder star = new StringBuilder();
            // 生成对应数量的星号
            for (int i = 0; i < starCount; i++) {
                star.append("*");
            }

            // 构建隐藏中间位数的手机号：前3位 + 星号 + 后4位
            phoneNumber = phoneNumber.substring(0, 3) + star + phoneNumber.substring(phoneNumber.length() - 4);
        }

        // If the number is null, String.format writes the literal "null" into the message.
        return String.format("已发送至：%s",phoneNumber);
    }

    /**
     * 检查手机号是否可以获取验证码
     * 验证手机号是否为11位，决定获取验证码按钮的可用状态
     */
    private void checkGetCodeEnable() {
        String phoneNumber = getPhoneNumber();

        // Only the length is checked, not whether the characters are digits.
        boolean isPhoneNumber = phoneNumber != null && phoneNumber.length() == 11;

        mBtnGetCode.setEnabled(isPhoneNumber);
    }

    /**
     * 隐藏软键盘
     * 使用InputMethodManager来控制软键盘的显示和隐藏
     */
    private void hideKeyboard() {
        // Uses the popup's own window token, so the keyboard closes whichever view inside it has
        // focus.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // 隐藏软键盘
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     * 使用InputMethodManager的showSoftInput方法为指定的View显示软键盘
     *
     * @param v 接收输入的View
     */
    private void showKeyboard(View v) {
        // The InputMethodManager comes from the target view's context; callers focus the view
        // first.
        InputMethodManager inputMethodManager =
                (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // 显示软键盘
            inputMethodManager.showSoftInput(v, 0);
        }
    }

    /**
     * 判断验证码输入是否完整
     * 检查四个验证码输入框是否都已填写内容
     *
     * @return 如果四个输入框都已填写返回true，否则返回false
     */
    private boolean inputCodeComplete() {
        // Stops at the first empty box, so boxes after it are not read.
        return (isEditTextNotEmpty(mEtNum1) &&
                isEditTextNotEmpty(mEtNum2) &&
                isEditTextNotEmpty(mEtNum3) &&
                isEditTextNotEmpty(mEtNum4));
    }

    /**
     * 判断输入框是否不为空
     * 检查指定的EditText是否已输入内容
     *
     * @param text 需要检查的EditText
     * @return 如果输入框不为空返回true，否则返回false
     */
    private boolean isEditTextNotEmpty(EditText text) {
        return !TextUtils.isEmpty(text.getText().toString());
    }

    /**
     * 切换弹窗状态
     * 根据指定的状态类型切换弹窗的界面显示
     * 处理默认状态和验证码输入状态，其他状态不做处理
     *
     * @param type 要切换到的状态类型
     */
    public void switchType(PopupState type) {
        // The state is not stored anywhere; ONE_KEY reaches the default branch and leaves the
        // display unchanged.
        switch (type) {
            // Leaves the code boxes' contents and any running countdown as they are; only
            // visibility and the keyboard change.
            case DEFAULT:
                // 默认状态：显示手机号登录界面
                hideKeyboard();
                mPhoneLoginGroup.setVisibility(View.VISIBLE);
                mCodeInputGroup.setVisibility(GONE);
                // 根据手机号输入框是否为空，决定是否显示删除图标
                mIvDelete.setVisibility(TextUtils.isEmpty(mEtPhoneNumber.getText()) ? GONE : View.VISIBLE);
                // 根据配置隐藏微信登录按钮
                if (mHideWechat) {

                    mIvWechat.setVisibility(GONE);
                    mTvWechat.setVisibility(GONE);
                }



                break;

            // The boxes are cleared before the group is shown, so an old code cannot complete the
            // input and fire onLogin again.
            case CODE_INPUT:
                // 验证码输入状态：显示验证码输入界面
                // 清空所有验证码输入框
                mEtNum1.setText("");
                mEtNum2.setText("");
                mEtNum3.setText("");
                mEtNum4.setText("");

                // 隐藏手机号登录组，显示验证码输入组
                mPhoneLoginGroup.setVisibility(GONE);
                // The delete icon is hidden here, and switchType(DEFAULT) recomputes it from the
                // phone text when returning.
                mCodeInputGroup.setVisibility(View.VISIBLE);
                // 隐藏删除图标
                mIvDelete.setVisibility(View.GONE);

                // 显示隐藏中间位数的手机号
                mTvPhoneNumber.setText(getHidePhoneNumber());

                // 设置焦点到第一个验证码输入框并显示键盘
                mEtNum1.requestFocus();
                // 弹出键盘
                showKeyboard(mEtNum1);
                // 启动倒计时
                countdown();

                break;

            default:
                // 其他状态：不做处理

                break;
        }
    }

    /**
     * 观察验证码输入框的变化
     * 为验证码输入框添加文本变化监听器，自动处理输入完成逻辑
     */
    private void observeCodeEditText(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 无需处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 无需处理
            }

            // Example: typing three digits moves focus 1→2→3→4; the fourth completes the input, so
            // onLogin fires and goNext is skipped. onLogin fires again on every later edit that
            // leaves all four boxes non-empty.
            @Override
            public void afterTextChanged(Editable editable) {
                // 检查验证码是否输入完成
                if (inputCodeComplete()) {
                    if (mListener != null) {
                        // 触发登录回调
                        mListener.onLogin(LoginPopupView.this, getPhoneNumber(),getCode());
                    }
                } else {
                    // 如果当前输入框不为空，自动跳转到下一个输入框
                    if (!TextUtils.isEmpty(editable)) {
                        goNext(editText);
                    }
                }
            }
        });

        // Delete on an already-empty box moves focus back one box; returning false lets the
        // EditText still handle the key normally.
        editText.setOnKeyListener((v, keyCode, event) -> {
            // 删除按键
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                if (TextUtils.isEmpty(editText.getText())) {
                    goPre(editText);
                }
            }

            return false;
        });
    }

    /**
     * 跳转到前一个验证码输入框
     * 根据当前输入框的位置，自动跳转到前一个输入框
     * 用于用户删除内容时的自动导航
     *
     * @param currentEditText 当前的验证码输入框
     */
    private void goPre(EditText currentEditText) {
        // The first box has no predecessor, so delete on it leaves focus in place.
        EditText previous = null;
        if (currentEditText == mEtNum2) {
            previous = mEtNum1;
        } else if (currentEditText == mEtNum3) {
            previous = mEtNum2;
        } else if (currentEditText == mEtNum4) {
            previous = mEtNum3;
        }

        if (previous != null) {
            previous.requestFocus();
        }
    }

    /**
     * 跳转到下一个验证码输入框
     * 根据当前输入框的位置，自动跳转到下一个输入框
     * 用于用户输入内容时的自动导航
     *
     * @param currentEditText 当前的验证码输入框
     */
    private void goNext(EditText currentEditText) {
        // The fourth box has no successor; filling it completes the input instead.
        EditText next = null;
        if (currentEditText == mEtNum1) {
            next = mEtNum2;
        } else if (currentEditText == mEtNum2) {
            next = mEtNum3;
        } else if (currentEditText == mEtNum3) {
            next = mEtNum4;
        }

        if (next != null) {
            next.requestFocus();
        }
    }

    /**
     * 检查是否已登录
     * 获取当前用户的登录状态
     *
     * @return 如果用户已登录返回true，否则返回false
     */
    public boolean isLogin() {
        // Changed only through setIsLogin; nothing in the popup sets it by itself.
        return mIsLogin;
    }

    /**
     * 设置登录状态
     * 更新用户的登录状态标记
     *
     * @param login 登录状态，true表示已登录，false表示未登录
     */
    public void setIsLogin(boolean login) {
        mIsLogin = login;
    }

    /**
     * 获取广告容器
     *
     * @return 广告容器FrameLayout
     */
    @Override
    protected FrameLayout getAdContainer() {
        // Looked up on every call instead of being cached in beforeShow.
        return findViewById(R.id.flAdContainer);
    }
}
