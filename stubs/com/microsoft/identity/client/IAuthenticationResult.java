// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): the result of a sign-in or token request.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();
}
