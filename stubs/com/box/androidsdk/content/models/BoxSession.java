// Stand-in for the Box Android SDK (com.box:box-android-sdk, not served on Maven Central): a user's session; its sign-in completes at once as the local user of this machine (no network).
package com.box.androidsdk.content.models;

import android.content.Context;

import com.box.androidsdk.content.auth.BoxAuthentication;

/**
 * A new session takes the last signed-in user, so getUserId is empty until someone has signed in.
 */
public class BoxSession {
    private final Context mApplicationContext;
    private String mUserId;
    private BoxAuthentication.AuthListener mSessionAuthListener;

    public BoxSession(Context context) {
        mApplicationContext = context.getApplicationContext();
        mUserId = BoxAuthentication.getInstance().getLastAuthenticatedUserId(mApplicationContext);
    }

    public String getUserId() {
        return mUserId;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    /** Null while the session has no signed-in user. */
    public BoxAuthentication.BoxAuthenticationInfo getAuthInfo() {
        return BoxAuthentication.getInstance().getAuthInfo(mUserId, mApplicationContext);
    }

    public void setSessionAuthListener(BoxAuthentication.AuthListener listener) {
        mSessionAuthListener = listener;
    }

    /**
     * Reuses the stored sign-in of this session's user, or signs in the local user, then tells the
     * listener at once through onAuthCreated, on the calling thread.
     */
    public void authenticate(Context context) {
        BoxAuthentication.BoxAuthenticationInfo info = getAuthInfo();
        if (info == null) {
            info = BoxAuthentication.getInstance().authenticateLocalUser(mApplicationContext);
        }
        mUserId = info.getUserId();
        if (mSessionAuthListener != null) {
            mSessionAuthListener.onAuthCreated(info);
        }
    }

    /** Forgets this user's sign-in; the listener hears onLoggedOut. */
    public void logout() {
        BoxAuthentication.BoxAuthenticationInfo info = getAuthInfo();
        BoxAuthentication.getInstance().logout(mUserId, mApplicationContext);
        mUserId = null;
        if (mSessionAuthListener != null) {
            mSessionAuthListener.onLoggedOut(info, null);
        }
    }
}
