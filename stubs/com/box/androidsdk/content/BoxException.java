// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): the error every request throws.
package com.box.androidsdk.content;

import com.box.androidsdk.content.requests.BoxHttpResponse;

/**
 * A failed request. When the server answered, the status code and the body are kept.
 */
public class BoxException extends Exception {
    private int responseCode;
    private String response;

    public BoxException(String message) {
        super(message);
    }

    public BoxException(String message, Throwable cause) {
        super(message, cause);
    }

    public BoxException(String message, BoxHttpResponse httpResponse) {
        super(message);
        if (httpResponse != null) {
            responseCode = httpResponse.getResponseCode();
            try {
                response = httpResponse.getStringBody();
            } catch (BoxException e) {
                response = null;
            }
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }

    /** Thrown when a request gave up after retrying. */
    public static class MaxAttemptsExceeded extends BoxException {
        private final int mTimesTried;

        public MaxAttemptsExceeded(String message, int timesTried) {
            super(message);
            mTimesTried = timesTried;
        }

        public int getTimesTried() {
            return mTimesTried;
        }
    }
}
