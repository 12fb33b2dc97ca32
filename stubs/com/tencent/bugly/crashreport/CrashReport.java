// Stand-in for Tencent Bugly's CrashReport: crash reporting is an outside service that can't be
// reached from here (the served SDK uploads to its own hosts), so this keeps what the app hands it
// and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;
    private static String deviceId;
    private static String appChannel;
    private static String appVersion;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }

    public static void setDeviceId(Context context, String deviceId) {
        CrashReport.deviceId = deviceId;
    }

    public static void setAppChannel(Context context, String appChannel) {
        CrashReport.appChannel = appChannel;
    }

    public static void setAppVersion(Context context, String appVersion) {
        CrashReport.appVersion = appVersion;
    }
}
