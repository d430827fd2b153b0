/*
 * Welcome screen that loops a bundled video and lets the user into MainActivity only after login
 * with a VIP status that has not expired. The start button, or a tap on the background, logs in
 * and then sends the user either to the main screen or to VipBuyActivity. Login errors become
 * toasts or open the purchase screen. Back shows a discount popup, and pressing back again within
 * 2 s of cancelling it goes to the launcher home. Playback follows the lifecycle: it starts in
 * onResume and pauses in onPause.
 */
package com.hy.multiapp.master.m_splash;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.m_login.LoginHelper;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_pay.VipBuyActivity;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class WelcomeVideoActivity extends BaseActivity {

    private static final String TAG = WelcomeVideoActivity.class.getSimpleName();

    @BindView(R.id.ivBg)
    ImageView ivBg;

    @BindView(R.id.ivBorder)
    ImageView ivBorder;

    @BindView(R.id.cardVideo)
    CardView cardVideo;

    @BindView(R.id.videoView)
    VideoView videoView;

    /**
     * Guards against setting the video URI more than once; after the first call, playVideo only
     * calls start.
     */
    boolean isInitVideoFile = false;

    @BindView(R.id.btnStart)
    Button btnStart;




    /**
     * Transparent status and navigation bars let the layout reach the screen edges; init applies
     * the chain.
     */
    @Override
    protected void onConfigStatusBar(ImmersionBar statusBar) {

        // 全屏沉浸
        statusBar.statusBarDarkFont(false).statusBarColor(R.color.white)
                .transparentStatusBar()
                .navigationBarColor(R.color.transparent)
                .transparentNavigationBar()
                .navigationBarDarkIcon(true)
                .init();

    }

    @Override
    protected int onSetContentViewResId() {

        return R.layout.activity_welcome_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();

        // When playback completes, the URI is already set, so stop then play only calls start,
        // which replays the finished video from the beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 视频播放完成时重新播放
                stopVideo();
                playVideo();

            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each login callback hides the loading view before it routes the user.
                showLoading();
                LoginHelper.login(getThisActivity(), true, new LoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess(boolean hasGotLoginResponse) {
                        hideLoading();

                        CommonHelper.notifyVipState(new CommonHelper.VipStateCallback() {
                            @Override
                            public void onNoUserInfo() {

                                VipBuyActivity.open(getThisActivity());
                            }


                            @Override
                            public void onNotVip(UserInfo userInfo, boolean hasBeenBuyVip) {
                                VipBuyActivity.open(getThisActivity());
                            }

                            @Override
                            public void onVip(UserInfo userInfo, boolean hasVipInfo, long vipEnd, boolean isExpire) {
                                // Only a VIP that has not expired reaches MainActivity, which also
                                // finishes this screen. Every other case opens the purchase screen
                                // and leaves this one underneath.
                                if (!isExpire) {
                                    Intent intent = new Intent(getThisActivity(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    VipBuyActivity.open(getThisActivity());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {

                        hideLoading();

                        // The default case is written first but still catches only codes other
                        // than 1, 3, 4 and 5. Codes 1, 3 and 4 show the server message, and code 5
                        // opens the purchase screen.
                        switch (code) {
                            default: {
                                ToastUtils.showShort(R.string.network_error_toast);
                                break;
                            }

                            case 1:
                            case 3:
                            {
                                ToastUtils.showShort(msg);
                                break;
                            }
                            case 4:
                                ToastUtils.showShort(msg);
                                break;
                            case 5: {
                                // 去购买Vip
                                VipBuyActivity.open(getThisActivity());
                                break;
                            }

                        }

                    }
                });
            }
        });

        ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the background runs exactly the same flow as the start button.
                btnStart.callOnClick();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a result with request code 1011 arrives while the user is a VIP, the user goes
        // straight to the main screen.
        if (requestCode == 1011 && CommonHelper.isVip()) {
            startActivity(new Intent(getThisActivity(), MainActivity.class));
            finish();
        }
    }



    @Override
    protected void onResume() {
        playVideo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopVideo();
        super.onPause();
    }

    private void playVideo() {

        if (!isInitVideoFile) {
            // Builds an android.resource URI from the package name and the raw resource id.
            String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.movie_765265;
            videoView.setVideoURI(Uri.parse(videoPath));

            isInitVideoFile = true;
        }
        videoView.start();
    }

    private CountDownTimer countDownTimer;

    /**
     * Cancelling and clearing the timer lets startShowTipsTimer restart it without leaving two
     * timers running.
     */
    private void stopShowTipsTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    private void startShowTipsTimer() {
        stopShowTipsTimer();

        // Ten-second countdown with one-second ticks that do nothing. When it finishes, the video
        // is replayed and the timer schedules itself again, so it repeats until stopShowTipsTimer
        // is called.
        int delay = 10;

        this.countDownTimer = new CountDownTimer(delay * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // 倒计时结束后重新播放视频并重启计时
                stopVideo();
                playVideo();
                startShowTipsTimer();

            }

        };

        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {

        // Stops the timer so onFinish cannot touch the video after the activity is destroyed.
        stopShowTipsTimer();

        super.onDestroy();
    }

    private void stopVideo() {
        // Pauses without resetting, so the next start continues from the same position.
        videoView.pause();
    }

    // 记录折扣弹框取消时的时间戳
    private long lastBackPressedDiscountOnCancelTime = 0;

    private void backSystemHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    // 计算两个时间戳之间的距离
    private long diffTime(long thisTime, long otherTime) {
        // Absolute distance between the two timestamps. For example, 10000 and 9000 give 1000, as
        // do 9000 and 10000.
        return Math.abs(Math.abs(thisTime) - Math.abs(otherTime));
    }

    @Override
    public void onBackPressed() {

        // It starts at 0, so the first press gives a large difference and shows the popup. Because
        // super is never called, back never closes this screen. If the popup is cancelled at time
        // t, a press at t+1500 goes home, while a press at t+2500 shows the popup again.
        long thisTimeStamp = System.currentTimeMillis();
        long diffTime = diffTime(thisTimeStamp, lastBackPressedDiscountOnCancelTime);
        // 取消折扣弹框后2秒内再次按返回键，则回到桌面
        if (diffTime < 2000) {
            // 返回桌面
            backSystemHome();
        } else {
            showDiscount(new OnCancelListener() {
                @Override
                public void onCancel() {
                    // The cancel time starts the 2 s window that is checked above.
                    lastBackPressedDiscountOnCancelTime = System.currentTimeMillis();
                }
            });
        }
    }

    private BasePopupView discountDialog = null;

    /**
     * Any earlier popup is dismissed first, so only one is open. Confirm opens the purchase
     * screen, and cancel forwards to the caller's listener when one is given.
     */
    private void showDiscount(OnCancelListener cancelListener) {

        if (discountDialog != null) {
            discountDialog.dismiss();
        }
        discountDialog = DialogManager.showMainDiscountDialog(getThisActivity(), "立即领取", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                VipBuyActivity.open(getThisActivity());
            }

        }, new OnCancelListener() {
            @Override
            public void onCancel() {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }
}
