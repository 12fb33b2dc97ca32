// Stand-in for MSAL (com.microsoft.identity.client:msal, not served on Maven Central): the single-account app. Sign-in completes at once as the local user of this machine with an access token made here (no network); the account is kept in shared preferences until signOut.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Callbacks arrive on the main thread, as MSAL delivers them.
 */
public class SingleAccountPublicClientApplication extends PublicClientApplication
        implements ISingleAccountPublicClientApplication {
    private static final String PREFS = "com.microsoft.identity.client.account";
    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "username";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    SingleAccountPublicClientApplication(Context context, JSONObject configuration) {
        super(context, configuration);
    }

    private SharedPreferences prefs() {
        return mApplicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private IAccount loadAccount() {
        SharedPreferences prefs = prefs();
        String id = prefs.getString(KEY_ID, null);
        if (id == null) return null;
        return new Account(id, prefs.getString(KEY_USERNAME, null));
    }

    /**
     * The activity, loginHint and scopes are all ignored here: unlike MSAL, no sign-in page is
     * shown, and the username comes from the user.name system property rather than the hint.
     */
    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        if (loadAccount() != null) {
            MsalClientException exception = new MsalClientException(MsalClientException.INVALID_PARAMETER,
                    "An account is already signed in.");
            mMainHandler.post(() -> callback.onError(exception));
            return;
        }
        // The user of this machine; the account id is derived from the name, so it stays the same.
        String name = System.getProperty("user.name");
        String username = (TextUtils.isEmpty(name) ? "local" : name) + "@localhost";
        String id = UUID.nameUUIDFromBytes(username.getBytes(StandardCharsets.UTF_8)).toString();
        prefs().edit().putString(KEY_ID, id).putString(KEY_USERNAME, username).apply();
        deliverToken(new Account(id, username), callback);
    }

    @Override
    public void acquireToken(Activity activity, String[] scopes, AuthenticationCallback callback) {
        IAccount account = loadAccount();
        if (account == null) {
            MsalClientException exception = new MsalClientException(MsalClientException.NO_CURRENT_ACCOUNT,
                    MsalClientException.NO_CURRENT_ACCOUNT_ERROR_MESSAGE);
            mMainHandler.post(() -> callback.onError(exception));
            return;
        }
        deliverToken(account, callback);
    }

    /** Each call makes a new token. */
    private void deliverToken(IAccount account, AuthenticationCallback callback) {
        // Unlike an MSAL token, this one is not issued by the Microsoft identity platform and does
        // not depend on the scopes asked for, which acquireToken ignores here.
        String accessToken = "local-" + UUID.randomUUID();
        IAuthenticationResult result = new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return accessToken;
            }

            @Override
            public IAccount getAccount() {
                return account;
            }
        };
        mMainHandler.post(() -> callback.onSuccess(result));
    }

    @Override
    public ICurrentAccountResult getCurrentAccount() throws InterruptedException, MsalException {
        IAccount account = loadAccount();
        return () -> account;
    }

    @Override
    public void signOut(SignOutCallback callback) {
        prefs().edit().clear().apply();
        mMainHandler.post(callback::onSignOut);
    }

    private static class Account implements IAccount {
        private final String mId;
        private final String mUsername;

        Account(String id, String username) {
            mId = id;
            mUsername = username;
        }

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getUsername() {
            return mUsername;
        }
    }
}
