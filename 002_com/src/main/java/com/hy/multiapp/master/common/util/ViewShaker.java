/*
 * Runs a TranslateAnimation whose offsets are fractions of the view's own size, with a
 * CycleInterpolator so the motion swings back and forth cycles times within durationMillis.
 */
package com.hy.multiapp.master.common.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 抖动提示：位移按自身宽高的比例，在起止位置间来回 cycles 次
 */
public class ViewShaker {

    public static void shake(View view, float fromX, float fromY, float toX, float toY, int cycles, int durationMillis) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setDuration(durationMillis);
        view.startAnimation(animation);
    }
}
