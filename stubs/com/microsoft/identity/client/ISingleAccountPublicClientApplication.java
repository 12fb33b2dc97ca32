// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): an app with at most one signed-in account.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.exception.MsalException;

public interface ISingleAccountPublicClientApplication extends IPublicClientApplication {

    /** Signs an account in; fails when one is already signed in. */
    void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback);

    /** A token for the signed-in account; fails when nobody is signed in. */
    void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback);

    /** Never null; its account is null when nobody is signed in. Blocks, so not on the main thread. */
    ICurrentAccountResult getCurrentAccount() throws InterruptedException, MsalException;

    void signOut(SignOutCallback callback);

    interface SignOutCallback {
        void onSignOut();

        void onError(MsalException exception);
    }
}
