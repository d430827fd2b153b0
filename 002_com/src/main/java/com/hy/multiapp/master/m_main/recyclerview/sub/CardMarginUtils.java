/*
 * Sets every outer margin of the three badge cards in an app cell to one shared value, chosen with
 * DeviceInfoUtils' fold, tablet and large-screen checks. Both app-grid adapters call it at the
 * start of each bind.
 */
package com.hy.multiapp.master.m_main.recyclerview.sub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.hy.multiapp.master.common.DeviceInfoUtils;

/**
 * 卡片外边距工具类，用于根据设备类型设置 CardView 的外边距
 * 适用于多个 CardView 样式布局以统一设置样式
 */
public class CardMarginUtils {

    /**
     * 根据设备类型设置多个 CardView 的四边外边距
     *
     * @param cardViewAdUnlock   广告解锁样式的卡片
     * @param cardViewRecommend  推荐样式的卡片
     * @param cardViewInstalling 安装中样式的卡片
     */
    public static void applyCardMargins(@NonNull CardView cardViewAdUnlock, @NonNull CardView cardViewRecommend,
                                        @Nullable CardView cardViewInstalling) {

        // 获取卡片的布局参数
        ConstraintLayout.LayoutParams adUnlockParams = (ConstraintLayout.LayoutParams) cardViewAdUnlock.getLayoutParams();
        // Each card must sit directly inside a ConstraintLayout, because its layout params are
        // cast to ConstraintLayout.LayoutParams; a different parent throws ClassCastException.
        ConstraintLayout.LayoutParams recommendParams = (ConstraintLayout.LayoutParams) cardViewRecommend.getLayoutParams();
        ConstraintLayout.LayoutParams installingParams = (ConstraintLayout.LayoutParams) cardViewInstalling.getLayoutParams();

        // 默认边距
        int margin = SizeUtils.dp2px(0);

        // 折叠屏、平板或大屏设备时外边距为 0
        if (DeviceInfoUtils.isFoldDevice() || DeviceInfoUtils.isTabletDevice() || DeviceInfoUtils.isLargeScreen()) {
            margin = 0;
        }

        // 应用统一的外边距
        adUnlockParams.leftMargin = margin;
        // The params objects are changed in place without setLayoutParams, so the new margins take
        // effect at the cards' next layout pass.
        adUnlockParams.rightMargin = margin;
        adUnlockParams.topMargin = margin;
        adUnlockParams.bottomMargin = margin;
        recommendParams.leftMargin = margin;
        recommendParams.rightMargin = margin;
        recommendParams.topMargin = margin;
        recommendParams.bottomMargin = margin;
        installingParams.leftMargin = margin;
        installingParams.rightMargin = margin;
        installingParams.topMargin = margin;
        installingParams.bottomMargin = margin;
    }
}
