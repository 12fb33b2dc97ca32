/*
 * Static logging over android.util.Log. The public level field gates output: a message reaches
 * logcat only when level is at or below that message's Log priority. The default of 99 therefore
 * blocks every call until level is lowered. Each tagged method also passes its message to
 * writeLog.
 */
package com.weltatra.xplayer.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class YLog {
    /**
     * Compared against Log.DEBUG (3) through Log.ERROR (6). For example, setting it to 4 lets
     * info, warn and error through but not debug.
     */
    public static int level = 99;

    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * The untagged variants log under the fixed tag "YLog".
     */
    public static void debug(String message) {
        debugWithTag("YLog", message);
    }

    public static void error(String message) {
        errorWithTag("YLog", message);
    }

    public static void info(String message) {
        infoWithTag("YLog", message);
    }

    public static void warnWithTag(String tag, String message) {
        if (level <= Log.WARN) {
            Log.w(tag, message);
        }
        // Warn and info pass "YLog" to writeLog instead of the caller's tag, while error and debug
        // pass the tag.
        writeLog(String.valueOf(level), "YLog", message);

    }

    public static void infoWithTag(String tag, String message) {
        // Info output needs level at or below INFO.
        if (level <= Log.INFO) {
            Log.i(tag, message);
        }
        writeLog(String.valueOf(level), "YLog", message);

    }

    public static void errorWithTag(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
        writeLog(String.valueOf(level), tag, message);
    }

    public static void debugWithTag(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
        writeLog(String.valueOf(level), tag, message);
    }

    // 不写入日志文件
    private static void writeLog(final String level, final String tag, final String message) {
    }

    /**
     * Uses the debug threshold but writes at info priority under the tag PlayerLog, and never
     * calls writeLog.
     */
    public static void playerInfo(String info) {
        if (level <= Log.DEBUG) {
            Log.i("PlayerLog", info);
        }
    }
}
