// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): base of the API classes.
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;

/**
 * Holds the session whose access token signs every request, and the base URL requests are built
 * on.
 */
public class BoxApi {
    public static final String BASE_URI = "https://api.box.com/2.0";

    protected BoxSession mSession;

    public BoxApi(BoxSession session) {
        this.mSession = session;
    }

    /** The base URL from {@link BoxConfig#BASE_URL_PROPERTY}, or Box's own, without a trailing slash. */
    protected String getBaseUri() {
        String uri = System.getProperty(BoxConfig.BASE_URL_PROPERTY, BASE_URI);
        return uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
    }
}
