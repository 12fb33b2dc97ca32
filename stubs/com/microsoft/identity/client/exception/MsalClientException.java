// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): an error found on this device (bad configuration, wrong account state).
package com.microsoft.identity.client.exception;

public class MsalClientException extends MsalException {
    public static final String INVALID_PARAMETER = "invalid_parameter";
    public static final String NO_CURRENT_ACCOUNT = "no_current_account";
    public static final String NO_CURRENT_ACCOUNT_ERROR_MESSAGE = "There is no signed in account.";
    public static final String MISSING_CONFIGURATION = "missing_configuration";

    public MsalClientException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public MsalClientException(String errorCode, String errorMessage, Throwable cause) {
        super(errorCode, errorMessage, cause);
    }
}
