/*
 * Keeps a launch counter and a user-created flag in preferences. incrementLaunchCount reads the
 * stored count (default 1), stores one more unless it is already at Integer.MAX_VALUE, and caches
 * the value it read.
 */
package com.weltatra.xplayer.utils;

import com.blankj.utilcode.util.SPUtils;

public abstract class StartTimeUtil {
    private static int launchCount = 0;
    private static String userInfoKey = "CREATE_USER_INFO";
    private static String startTimeKey = "START_TIME";

    public static boolean isUserCreated() {
        return SPUtils.getInstance().getBoolean(userInfoKey, false);
    }

    public static int getLaunchCount() {
        // Zero means not read yet. On a first launch the cache becomes 1 while the store holds 2
        // after incrementing.
        if (launchCount == 0) {
            launchCount = SPUtils.getInstance().getInt(startTimeKey, 1);
        }
        return launchCount;
    }

    public static void incrementLaunchCount() {
        launchCount = SPUtils.getInstance().getInt(startTimeKey, 1);
        if (launchCount != Integer.MAX_VALUE) {
            SPUtils.getInstance().put(startTimeKey, launchCount + 1);
        }
    }

    public static void markUserCreated() {
        SPUtils.getInstance().put(userInfoKey, true);
    }
}
