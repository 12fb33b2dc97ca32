// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): a signed-in account.
package com.microsoft.identity.client;

public interface IAccount {
    String getId();

    String getUsername();
}
