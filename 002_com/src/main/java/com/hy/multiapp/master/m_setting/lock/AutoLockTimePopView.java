/*
 * Bottom popup that lists six auto-lock durations, from 30 seconds to one hour, as tappable rows
 * built in code and labelled by AutoLockTimeFormatter. Tapping a row reports its millisecond value
 * to the listener and closes the popup; the cancel view only closes it.
 */
package com.hy.multiapp.master.m_setting.lock;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 自动上锁时间选择（底部弹窗）
 */
public class AutoLockTimePopView extends BottomPopupView {

    public interface OnAutoLockTimeSelectListener {
        void onTimeSelected(long time);
    }

    /**
     * Values are in milliseconds; formatted, they read 30秒, 1分钟, 5分钟, 15分钟, 30分钟 and 1小时.
     */
    private static final long[] TIMES = {30 * 1000L, 60 * 1000L, 5 * 60 * 1000L, 15 * 60 * 1000L, 30 * 60 * 1000L, 60 * 60 * 1000L};

    private final OnAutoLockTimeSelectListener listener;

    public AutoLockTimePopView(@NonNull Context context, OnAutoLockTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_auto_lock_time;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout llTimes = findViewById(R.id.llAutoLockTimes);
        // 52 dp converted to pixels: at density 3.0 each row is 156 px tall, and the cast drops
        // any fraction.
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (long time : TIMES) {
            TextView tv = new TextView(getContext());
            tv.setText(AutoLockTimeFormatter.format(time));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setTextColor(0xFF222222);
            tv.setOnClickListener(v -> {
                // A null listener is allowed; the row still dismisses.
                if (listener != null) {
                    listener.onTimeSelected(time);
                }
                dismiss();
            });
            llTimes.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        findViewById(R.id.tvAutoLockCancel).setOnClickListener(v -> dismiss());
    }
}
