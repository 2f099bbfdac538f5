/*
 * Formats a count of seconds as a clock string, adding the hours part only when there is at least
 * one hour.
 */
package com.renrolix.backbone.utils;

import java.util.Locale;

/**
 * 时间格式
 */
public class DateFormatUtils {

    /**
     * 秒数转为"HH:mm:ss", 不足一小时为"mm:ss"
     */
    public static String secondToTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        // For example, 3725 gives 1 h, 2 min, 5 s, so "01:02:05". 125 gives 0 h and "02:05".
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }
}
