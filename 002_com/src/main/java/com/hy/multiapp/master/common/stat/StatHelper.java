/*
 * Reports a recommended-app click as a postback event with package and scene as properties.
 */
package com.hy.multiapp.master.common.stat;

import com.hy.lib_statistics.EventLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计打点
 */
public class StatHelper {
    public static final String RECOMMEND_APP_CLICK = "recommend_app_click";

    // 推荐应用点击：包名、场景和在列表中的位置
    public static void reportRecommendAppClick(String packageName, String scene, int index) {
        Map<String, Object> props = new HashMap<>();
        props.put("pkg", packageName);
        props.put("scene", scene);
        // The list index fills the second argument, so a click at position 3 is sent with value 3.
        EventLog.addPostbackLogEvent(RECOMMEND_APP_CLICK, index, props);
    }
}
