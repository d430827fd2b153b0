/*
 * Mutable holder pairing GoodsItem entries with pay channel strings; the getters return the stored
 * lists themselves, so callers share them.
 */
package com.hy.multiapp.master.common.api.bean;

import java.util.List;

/**
 * 商品与支付渠道
 */
public class GoodsPayConfig {
    private List<GoodsItem> goods_item;
    /**
     * Either list stays null unless its setter or some other assignment fills it.
     */
    private List<String> pay_channel;

    public List<GoodsItem> getGoods_item() {
        return goods_item;
    }

    public void setGoods_item(List<GoodsItem> goods_item) {
        this.goods_item = goods_item;
    }

    public List<String> getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(List<String> pay_channel) {
        this.pay_channel = pay_channel;
    }
}
