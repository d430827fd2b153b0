/*
 * Sends two postback events through EventLog.addPostbackLogEvent, each with a value of 1.
 */
package com.hy.multiapp.master.common.config;

import com.hy.lib_statistics.EventLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员购买页的配置打点
 */
public class CfgHelper {
    public static final String VIP_BUY_PAGE = "vip_buy_page";
    public static final String PAY_ORDER_CREATED = "pay_order_created";

    public static void onVipBuyPageCreated() {
        EventLog.addPostbackLogEvent(VIP_BUY_PAGE, 1);
    }

    public static void onPayOrderCreated(String channelCode, String price) {
        Map<String, Object> props = new HashMap<>();
        props.put("channel", channelCode);
        // The price goes out as the caller's string, exactly as passed, alongside the channel
        // code.
        props.put("price", price);
        EventLog.addPostbackLogEvent(PAY_ORDER_CREATED, 1, props);
    }
}
