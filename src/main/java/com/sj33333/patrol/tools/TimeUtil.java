package com.sj33333.patrol.tools;

import com.blankj.utilcode.util.TimeUtils;

/**
 * Date formatting.
 */
public class TimeUtil {
    /**
     * Date and time to the second, e.g. 2024-05-01 08:30:00.
     */
    public static String dataFormatAL = "yyyy-MM-dd HH:mm:ss";

    public static String dateToString(long millis, String pattern) {
        return TimeUtils.millis2String(millis, pattern);
    }
}
