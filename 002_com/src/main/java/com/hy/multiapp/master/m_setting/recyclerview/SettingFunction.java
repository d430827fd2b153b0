/*
 * Holds one setting row's display data and state for SettingAdapter. Only desc, arrowContent and
 * check can change after construction. The adapter writes check whenever the user flips the row's
 * switch, and changes to desc or arrowContent show only once the row is bound again.
 */
package com.hy.multiapp.master.m_setting.recyclerview;

/**
 * 一个设置功能项
 */
public class SettingFunction {
    private final int id;
    private final boolean showArrow;
    /**
     * 0 means no icon, and the adapter hides the icon view.
     */
    private final int iconRes;
    private final String title;
    private String desc;
    private String arrowContent;
    private final boolean showSwitch;
    /**
     * Mirrors the switch: set at construction and updated by SettingAdapter on each toggle.
     */
    private boolean check;
    private final int badgeCount;
    /**
     * Decides whether the whole row view is enabled when it is bound.
     */
    private final boolean enable;

    public SettingFunction(int id, boolean showArrow, int iconRes, String title, String desc, String arrowContent,
                           boolean showSwitch, boolean check, int badgeCount, boolean enable) {
        this.id = id;
        this.showArrow = showArrow;
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
        this.arrowContent = arrowContent;
        this.showSwitch = showSwitch;
        this.check = check;
        this.badgeCount = badgeCount;
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getArrowContent() {
        return arrowContent;
    }

    public void setArrowContent(String arrowContent) {
        this.arrowContent = arrowContent;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public boolean isEnable() {
        return enable;
    }
}
