// Stand-in for the SimpleDLNA "screening" library (com.ykbjson.lib.screening, JitPack only, not on Maven Central; the real one also needs Cling and Jetty): finds the stand-in renderers and controls them over HTTP.
package com.ykbjson.lib.screening.log;

import android.util.Log;

/**
 * The library's logger.
 */
public final class YLog {

    private YLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
