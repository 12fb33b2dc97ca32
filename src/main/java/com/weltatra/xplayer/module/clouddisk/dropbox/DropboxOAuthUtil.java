package com.weltatra.xplayer.module.clouddisk.dropbox;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;
import com.weltatra.xplayer.module.clouddisk.base.CloudSettings;
import com.weltatra.xplayer.utils.YLog;

public class DropboxOAuthUtil {

    /**
     * Set by startOAuth and consumed by the next handleAuthResult.
     */
    private boolean authPending = false;

    /**
     * Made by startOAuth when the settings stand in for sign-in; taken by handleAuthResult in
     * place of the auth flow's credential.
     */
    private DbxCredential localCredential;


    private void clearCredential() {
        YLog.infoWithTag("XPlayer_CloudDisk","Clearing credential from Shared Preferences");
        // Writes an empty value instead of removing the key.
        SPUtils.getInstance().put("credential", "");
    }


    private void storeCredential(DbxCredential credential) {
        YLog.infoWithTag("XPlayer_CloudDisk", "Storing credential in Shared Preferences");
        SPUtils.getInstance().put("credential",DbxCredential.Writer.writeToString(credential));
    }

    /**
     * 删除授权信息
     */
    public void resetStoredCredential() {
        SPUtils.getInstance().put("credential","");
    }

    /**
     * 读取授权信息
     */
    public DbxCredential loadCredential() {
        String value = SPUtils.getInstance().getString("credential", null);
        // The stored credential holds tokens, so only its presence is logged
        YLog.infoWithTag("XPlayer_CloudDisk", "Local Credential Value from Shared Preferences \n" + (value == null ? "null" : "<hidden>"));

        try {
            // Any parse failure clears the stored value and yields null.
            return DbxCredential.Reader.readFully(value);
        } catch (Exception e) {
            e.printStackTrace();
            clearCredential();
        }

        return null;
    }


    public boolean hasCredential() {
        // Parses the stored value on every call, and may clear it as a side effect.
        return loadCredential() != null;
    }


    public boolean handleAuthResult() {
        // True only on the first call after startOAuth. A credential is stored only if the auth
        // flow produced one.
        if (authPending) {
            DbxCredential dbxCredential = localCredential != null ? localCredential : Auth.getDbxCredential();
            localCredential = null;
            authPending = false;
            if (dbxCredential != null) {
                storeCredential(dbxCredential);
            }
            return true;
        }

        return false;
    }


    public void startOAuth(Context context) {
        if (CloudSettings.isLocalSignIn()) {
            // Signed in at once as the user of this machine, with a token made here.
            localCredential = new DbxCredential(CloudSettings.newLocalAccessToken());
        } else {
            Auth.startOAuth2Authentication(context, "YOUR_DROPBOX_APP_KEY");
        }
        this.authPending = true;
    }
}
