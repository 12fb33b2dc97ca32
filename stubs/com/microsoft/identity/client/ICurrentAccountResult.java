// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): the account a single-account app has signed in.
package com.microsoft.identity.client;

public interface ICurrentAccountResult {
    /** Null when nobody is signed in. */
    IAccount getCurrentAccount();
}
