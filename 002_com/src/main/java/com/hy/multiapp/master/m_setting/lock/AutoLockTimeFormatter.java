/*
 * Turns a millisecond duration into its largest whole unit, truncating: 90000 ms gives 1分钟, and
 * anything under 1000 ms gives 立即.
 */
package com.hy.multiapp.master.m_setting.lock;

/**
 * 自动上锁时间的显示文字
 */
public class AutoLockTimeFormatter {

    public static String format(long millis) {
        long seconds = millis / 1000;
        if (seconds <= 0) {
            return "立即";
        }
        if (seconds < 60) {
            return seconds + "秒";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟";
        }
        return seconds / 3600 + "小时";
    }
}
