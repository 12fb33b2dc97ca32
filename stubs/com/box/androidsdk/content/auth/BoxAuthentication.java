// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): sign-in state, kept on this device. Sign-in completes at once as the local user of this machine with a token made here (no network).
package com.box.androidsdk.content.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Keeps the signed-in user and access token in the app's shared preferences, so a new
 * {@link com.box.androidsdk.content.models.BoxSession} finds the last user again after a restart.
 */
public class BoxAuthentication {
    private static final String PREFS = "com.box.androidsdk.content.auth";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_LOGIN = "user_login";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static final BoxAuthentication INSTANCE = new BoxAuthentication();

    public static BoxAuthentication getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Null when nobody is signed in. */
    public String getLastAuthenticatedUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    /** The stored sign-in of userId, or null when userId is not the signed-in user. */
    public BoxAuthenticationInfo getAuthInfo(String userId, Context context) {
        SharedPreferences prefs = prefs(context);
        if (userId == null || !userId.equals(prefs.getString(KEY_USER_ID, null))) return null;
        return new BoxAuthenticationInfo(userId, prefs.getString(KEY_USER_LOGIN, null),
                prefs.getString(KEY_ACCESS_TOKEN, null));
    }

    /**
     * Signs in the user of this machine: the login is the system user name at localhost, the user
     * id a number derived from it, the access token new and random. The result is stored.
     */
    public BoxAuthenticationInfo authenticateLocalUser(Context context) {
        String name = System.getProperty("user.name");
        String login = (TextUtils.isEmpty(name) ? "local" : name) + "@localhost";
        String userId = String.valueOf(login.hashCode() & 0x7fffffff);
        BoxAuthenticationInfo info = new BoxAuthenticationInfo(userId, login, "local-" + UUID.randomUUID());
        prefs(context).edit()
                .putString(KEY_USER_ID, info.getUserId())
                .putString(KEY_USER_LOGIN, info.getUserLogin())
                .putString(KEY_ACCESS_TOKEN, info.accessToken())
                .apply();
        return info;
    }

    /** Forgets the stored sign-in of userId. */
    public void logout(String userId, Context context) {
        SharedPreferences prefs = prefs(context);
        if (userId != null && userId.equals(prefs.getString(KEY_USER_ID, null))) {
            prefs.edit().clear().apply();
        }
    }

    /** Told about sign-in events of a session. */
    public interface AuthListener {
        void onRefreshed(BoxAuthenticationInfo info);

        void onAuthCreated(BoxAuthenticationInfo info);

        void onAuthFailure(BoxAuthenticationInfo info, Exception ex);

        void onLoggedOut(BoxAuthenticationInfo info, Exception ex);
    }

    /** One user's sign-in: who, and the token that signs the requests. */
    public static class BoxAuthenticationInfo {
        private final String userId;
        private final String userLogin;
        private final String accessToken;

        public BoxAuthenticationInfo(String userId, String userLogin, String accessToken) {
            this.userId = userId;
            this.userLogin = userLogin;
            this.accessToken = accessToken;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserLogin() {
            return userLogin;
        }

        public String accessToken() {
            return accessToken;
        }
    }
}
