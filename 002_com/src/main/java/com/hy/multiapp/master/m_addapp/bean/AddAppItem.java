/*
 * A list entry that is either a local app, carrying the inherited AppInfo fields plus a badge and
 * batch count, or a recommended app wrapping RecommendAppData. The adapter picks the layout by
 * checking whether recommendApp is non-null.
 */
package com.hy.multiapp.master.m_addapp.bean;

import android.graphics.drawable.Drawable;

import io.busniess.va.home.models.AppInfo;

public class AddAppItem extends AppInfo {
    public String badge;
    public RecommendAppData recommendApp;
    /**
     * 单个应用，批量添加分身应用数量
     */
    public int batchCount;

    // classify
    public AddAppItem(Drawable icon
            , CharSequence name
            , String packageName
            , String path
            , boolean fastOpen
            , String badge
            , int batchCount) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
        this.path = path;
        this.fastOpen = fastOpen;
        this.badge = badge;
        this.batchCount = batchCount;
    }

    // recommend
    public AddAppItem(RecommendAppData recommendAppData) {
        // Only recommendApp is set here, and the adapter reads the name, icon and remark from it.
        this.recommendApp = recommendAppData;
    }
}
