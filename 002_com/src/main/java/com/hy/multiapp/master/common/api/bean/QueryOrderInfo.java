/*
 * Read-only holder of an order's trade number and its int state code.
 */
package com.hy.multiapp.master.common.api.bean;

/**
 * 订单状态：0 未支付，3 已支付
 */
public class QueryOrderInfo {
    private String out_trade_no;
    private int state;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public int getState() {
        return state;
    }
}
