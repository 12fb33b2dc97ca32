// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): the outcome of signIn / acquireToken.
package com.microsoft.identity.client;

import com.microsoft.identity.client.exception.MsalException;

public interface AuthenticationCallback {
    void onSuccess(IAuthenticationResult authenticationResult);

    void onError(MsalException exception);

    void onCancel();
}
