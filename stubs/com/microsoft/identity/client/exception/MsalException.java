// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): base of its errors.
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    private final String mErrorCode;

    public MsalException(String errorCode, String errorMessage) {
        super(errorMessage);
        mErrorCode = errorCode;
    }

    public MsalException(String errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + mErrorCode + ": " + getMessage();
    }
}
