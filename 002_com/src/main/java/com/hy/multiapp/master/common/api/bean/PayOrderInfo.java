/*
 * Order-creation result carrying a trade number and a pkg string.
 */
package com.hy.multiapp.master.common.api.bean;

/**
 * 下单结果；pkg 取自响应的 "package"
 */
public class PayOrderInfo {
    private String out_trade_no;
    /**
     * Only pkg has a setter; out_trade_no can be read but not assigned through this class.
     */
    private String pkg;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
