// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): the SDK's global settings.
package com.box.androidsdk.content;

/**
 * Settings the app sets once before using the SDK. Requests are logged only when both
 * IS_LOG_ENABLED and IS_DEBUG are true.
 */
public class BoxConfig {
    public static boolean IS_LOG_ENABLED = false;

    public static boolean IS_DEBUG = false;

    /** The app's client id and secret, as registered with Box. */
    public static String CLIENT_ID = null;

    public static String CLIENT_SECRET = null;

    /**
     * System property that replaces the API base URL (default {@link BoxApi#BASE_URI}), so runs and
     * tests can point the SDK at a local server.
     */
    public static final String BASE_URL_PROPERTY = "xplayer.cloud.box.baseUrl";
}
