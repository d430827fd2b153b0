/*
 * Holds a single reward-ad switch, read through isOpenReward; the boolean defaults to false.
 */
package com.hy.multiapp.master.common.adconfig;

/**
 * 广告开关配置（服务器下发）
 */
public class AdConfigInfo {
    private boolean open_reward;

    public boolean isOpenReward() {
        return open_reward;
    }
}
