/*
 * Turns a millisecond count into a clock string: mm:ss below one hour, hh:mm:ss from one hour up,
 * with each field padded to two digits.
 */
package com.weltatra.xplayer.utils;

public abstract class TimeUtil {
    /**
     * 把毫秒时间转换成String格式(00:00:00)
     */
    public static String formatDuration(long millisecond) {
        // Zero gives an empty string, not "00:00".
        if (millisecond == 0) {
            return "";
        }
        // For example, 125000 ms gives minute 2 and second 5, so the result is "02:05".
        if (millisecond < 1000 * 60 * 60) {
            int minute = (int) millisecond / (1000 * 60);
            int second = (int) (millisecond % (1000 * 60)) / 1000;
            return (minute >= 10 ? "" : "0") + minute
                    + ":" + (second >= 10 ? "" : "0") + second;
        } else {
            // For example, 3725000 ms gives hour 1, minute 2 and second 5, so the result is
            // "01:02:05".
            int hour = (int) (millisecond / (1000 * 60 * 60));
            int minute = (int) (millisecond % (1000 * 60 * 60)) / (1000 * 60);
            int second = (int) (millisecond % (1000 * 60)) / 1000;
            return (hour >= 10 ? "" : "0") + hour + ":"
                    + (minute >= 10 ? "" : "0") + minute + ":"
                    + (second >= 10 ? "" : "0") + second;
        }
    }
}
