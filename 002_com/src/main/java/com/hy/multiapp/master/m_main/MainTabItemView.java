/*
 * A tab view for a MagicIndicator navigator, stacking an icon over a title. Each setter stores a
 * normal and a selected form and shows the normal one. onSelected and onDeselected then swap icon,
 * text and color, switching at once without following the scroll progress.
 */
package com.hy.multiapp.master.m_main;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.multiapp.master.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab: icon over title, each with a normal and a selected form.
 */
public class MainTabItemView extends LinearLayout implements IPagerTitleView {
    private final ImageView mIcon;
    private final TextView mTitle;
    /**
     * Stays 0, and mNormalTitle/mSelectedTitle stay null, until the setters run; they should be
     * called before the tab is selected.
     */
    private int mNormalIcon;
    private int mSelectedIcon;
    private String mNormalTitle;
    private String mSelectedTitle;

    public MainTabItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mTitle = new TextView(context);
        addView(mIcon);
        addView(mTitle);
    }

    public void setImageResourceId(int normal, int selected) {
        mNormalIcon = normal;
        mSelectedIcon = selected;
        mIcon.setImageResource(normal);
    }

    public void setTitleText(String normal, String selected) {
        mNormalTitle = normal;
        mSelectedTitle = selected;
        mTitle.setText(normal);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mIcon.setImageResource(mSelectedIcon);
        mTitle.setText(mSelectedTitle);
        // The text color is set only on selection changes, so until the first onSelected or
        // onDeselected the title keeps the TextView's default color.
        mTitle.setTextColor(getResources().getColor(R.color.color_tab_selected));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mIcon.setImageResource(mNormalIcon);
        mTitle.setText(mNormalTitle);
        mTitle.setTextColor(getResources().getColor(R.color.color_tab_unselected));
    }

    /**
     * Left empty: the tab switches state only when selected or deselected, not during the scroll
     * between pages.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
