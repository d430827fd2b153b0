/*
 * Read-only holder exposing only the recovered order's trade number.
 */
package com.hy.multiapp.master.common.api.bean;

/**
 * 找回的已支付订单（同一响应里还带用户信息）
 */
public class RecoverOrderInfo {
    private String out_trade_no;

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
