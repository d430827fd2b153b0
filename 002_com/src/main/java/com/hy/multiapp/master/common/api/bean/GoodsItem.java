/*
 * Holds one purchasable item's display and pricing fields, with getters and setters and a UI
 * selection flag. calcRealMoney picks the price that applies from the server time, the VIP
 * free-time end in AppSettings, and the user's VIP, login and new-user state in CommonHelper. Only
 * money and last_money take part in that choice; show_money and renewal_fee are plain values.
 */
package com.hy.multiapp.master.common.api.bean;

import com.hy.multiapp.libnetwork.LibNetwork;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;

/**
 * 商品项信息
 */
public class GoodsItem {

    // 是否选中
    private boolean isSelected;

    /**
     * 商品名称
     */
    private String name;

    /**
     * 商品描述
     */
    private String desc;

    /**
     * 商品价格
     */
    private float money;

    /***
     * 展示价格
     */
    private float show_money;
    /**
     * 附加描述
     */
    private String ex_desc;

    /**
     * 商品编号
     */
    private int itemid;

    /**
     * 时长
     */
    private int time;

    /**
     * 是否推荐
     */
    private boolean recommend;

    //价格是否有限制时间
    private boolean limit_time;
    //是否是自动续费的价格
    private boolean auto_pay;
    //长描述
    private String long_desc;
    //新用户标识
    private boolean new_user_tag;
    //单次付费
    private boolean is_single;
    //最终价格
    private float last_money;
    //自动续费金额
    private float renewal_fee;

    /**
     * 辅助方法：根据商品信息计算真实金额
     */
    public float calcRealMoney() {
        // Three rules are checked in order. Before the VIP free-time end, the base money applies
        // to everyone. After it, last_money applies to logged-in non-VIP users and to new VIP
        // users, provided last_money is above 0. Everyone else pays money. For example, with money
        // 30 and last_money 18, a logged-in non-VIP user after the free time pays 18; with
        // last_money 0 the same user pays 30.
        float money = getMoney();
        // The comparison uses the server clock from LibNetwork, not the device clock.
        if (LibNetwork.getServerTimeMillis() < AppSettings.getVipExpireFreeTime()) {
            return  money;
        }
        boolean isOldUser = !CommonHelper.isVip() && CommonHelper.isLoggedIn();
        boolean isNewUser = CommonHelper.isVip() && CommonHelper.isNewUser();
        // A last_money of 0 or less means no special price is set, so the check falls back to
        // money.
        if ((isOldUser || isNewUser) && getLast_money() > 0) {
            return getLast_money();
        }

        return money;
    }

    public String getDesc() {
        return desc;
    }

    public String getEx_desc() {
        return ex_desc;
    }

    public int getItemid() {
        return itemid;
    }

    public float getLast_money() {
        return last_money;
    }

    public String getLong_desc() {
        return long_desc;
    }

    public float getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public float getRenewal_fee() {
        return renewal_fee;
    }

    public float getShow_money() {
        return show_money;
    }

    public int getTime() {
        return time;
    }

    public boolean isAuto_pay() {
        return auto_pay;
    }

    public boolean isIs_single() {
        return is_single;
    }

    public boolean isLimit_time() {
        return limit_time;
    }

    public boolean isNew_user_tag() {
        return new_user_tag;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAuto_pay(boolean auto_pay) {
        this.auto_pay = auto_pay;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEx_desc(String ex_desc) {
        this.ex_desc = ex_desc;
    }

    public void setIs_single(boolean is_single) {
        this.is_single = is_single;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setLast_money(float last_money) {
        this.last_money = last_money;
    }

    public void setLimit_time(boolean limit_time) {
        this.limit_time = limit_time;
    }

    public void setLong_desc(String long_desc) {
        this.long_desc = long_desc;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew_user_tag(boolean new_user_tag) {
        this.new_user_tag = new_user_tag;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setRenewal_fee(float renewal_fee) {
        this.renewal_fee = renewal_fee;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setShow_money(float show_money) {
        this.show_money = show_money;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
